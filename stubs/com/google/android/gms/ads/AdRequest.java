// Stand-in for the Google Mobile Ads SDK's AdRequest (the SDK is not on Maven Central): ads are
// not served here, so a request carries nothing; the builder takes the test device and builds it.
package com.google.android.gms.ads;

public final class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

	private AdRequest() {
	}

	public static final class Builder {

		/**
		 * Ignores the ID; the SDK marks that device for test ads.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
