// Stand-in for the Google Mobile Ads SDK's AdSize (the SDK is not on Maven Central): only the
// sizes that Utils uses, in dp; FULL_WIDTH and AUTO_HEIGHT as the SDK defines them.
package com.google.android.gms.ads;

public final class AdSize {

	static final int FULL_WIDTH = -1;
	static final int AUTO_HEIGHT = -2;

	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
