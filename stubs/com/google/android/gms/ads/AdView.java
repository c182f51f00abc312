// Stand-in for the Google Mobile Ads SDK's AdView (the SDK is not on Maven Central and ads are not
// served here): a plain View that takes the banner's size and, once a request is loaded, shows a
// grey placeholder where the ad would be.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {

	private static final int AUTO_HEIGHT_DP = 50;

	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		int width = adSize.width == AdSize.FULL_WIDTH ? ViewGroup.LayoutParams.MATCH_PARENT : dp(adSize.width);
		// Auto height is a fixed 50 dp here; the SDK picks 32, 50 or 90 dp from the screen height.
		int height = dp(adSize.height == AdSize.AUTO_HEIGHT ? AUTO_HEIGHT_DP : adSize.height);
		setLayoutParams(new ViewGroup.LayoutParams(width, height));
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		if (getLayoutParams() == null || adUnitId == null) {
			throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
		}
		setBackgroundColor(0xffbdbdbd);
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}
}
