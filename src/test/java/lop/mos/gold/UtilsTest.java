/*
 * Checks Utils against a MainActivity set up fresh for each test: scaling against a 480 by 800
 * base, the animated swap of two views, bitmap sizing, the share intent, the ad banner and the
 * text check.
 */
package lop.mos.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	private final Activity activity = Robolectric.setupActivity(MainActivity.class);

	@Test
	public void scalingFollowsTheScreenAgainst480x800() {
		Utils.initDPI(activity);
		Display display = activity.getWindowManager().getDefaultDisplay();
		// The width and height factors are the display size over 480 and over 800.
		assertEquals(display.getWidth() / 480f, Utils.X_FACTOR, 0.0001f);
		assertEquals(display.getHeight() / 800f, Utils.Y_FACTOR, 0.0001f);

		// Height comes first: 1280 by 720 gives factors of 720/480 = 1.5 and 1280/800 = 1.6.
		Utils.initDPI(1280, 720);
		assertEquals(720, Utils.ORIGINAL_WIDTH);
		// 25 × 1.5 = 37.5 comes back as 37, and 25 × 1.6 = 40.
		assertEquals(37, Utils.getXPixel(25));
		assertEquals(40, Utils.getYPixel(25));

		Activity second = Robolectric.setupActivity(MainActivity.class);
		Utils.init(second);
		assertEquals(1.5f, Utils.X_FACTOR, 0);
		// A later init keeps the first factors and context instead of taking the new activity.
		assertNotSame(second, Utils.myContext);
	}

	@Test
	public void switchPlacesSwapsTheViewsAfterTheSlide() {
		LinearLayout parent = new LinearLayout(activity);
		View a = new View(activity);
		View b = new View(activity);
		View c = new View(activity);
		for (View view : new View[] {a, b, c}) {
			parent.addView(view, new LinearLayout.LayoutParams(100, 100));
		}
		activity.setContentView(parent);
		ShadowLooper.idleMainLooper();

		// a is at index 0, b at 1 and c at 2; both views get 1000 ms slides.
		Utils.switchPlaces(c, a, parent);
		// Robolectric draws no frames here, so the test steps the right-hand slide itself.
		Animation slide = c.getAnimation();
		assertEquals(1000, a.getAnimation().getDuration());
		Transformation transformation = new Transformation();
		// The first call starts the slide at time 0; at 999 it has not ended, so the order is
		// unchanged.
		slide.getTransformation(0, transformation);
		slide.getTransformation(999, transformation);
		ShadowLooper.idleMainLooper();
		assertEquals(a, parent.getChildAt(0));
		slide.getTransformation(1000, transformation);
		ShadowLooper.idleMainLooper();
		// Once the slide ends, a takes c's last slot and b and c each move left by one, giving b,
		// c, a.
		assertEquals(b, parent.getChildAt(0));
		assertEquals(c, parent.getChildAt(1));
		assertEquals(a, parent.getChildAt(2));
		assertNull(a.getAnimation());
		assertNull(c.getAnimation());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bitmapsComeAtTheAskedSize() throws Exception {
		// NATIVE graphics mode lets Robolectric decode and scale real bitmaps; the asset decodes
		// at 40 by 20 and the drawable at 64 by 32.
		Bitmap asset = ((BitmapDrawable) Utils.getBitmapFromAsset(activity, "placeholder.png", 20, 30)).getBitmap();
		assertEquals(20, asset.getWidth());
		assertEquals(30, asset.getHeight());

		Bitmap resource = ((BitmapDrawable) Utils.getBitmapDrawable(activity, R.drawable.btn_main_bkg2, 32, 10)).getBitmap();
		assertEquals(32, resource.getWidth());
		assertEquals(10, resource.getHeight());

		View reference = new View(activity);
		reference.layout(0, 0, 100, 200);
		// The height is 0.25 × 200 = 50, and the 2:1 drawable keeps its ratio, so the width is
		// 100.
		Bitmap scaled = Utils.getScaledByHeightBitmap(0.25f, R.drawable.btn_main_bkg2, reference);
		assertEquals(50, scaled.getHeight());
		assertEquals(100, scaled.getWidth());

		// At exactly the decoded size the scaled bitmap is the decoded one, which must stay usable.
		assertFalse(((BitmapDrawable) Utils.getBitmapFromAsset(activity, "placeholder.png", 40, 20)).getBitmap().isRecycled());
		assertFalse(((BitmapDrawable) Utils.getBitmapDrawable(activity, R.drawable.btn_main_bkg2, 64, 32)).getBitmap().isRecycled());
		// 0.25 × 128 = 32 is the decoded height, so no scaling is needed.
		reference.layout(0, 0, 100, 128);
		assertFalse(Utils.getScaledByHeightBitmap(0.25f, R.drawable.btn_main_bkg2, reference).isRecycled());
	}

	@Test
	public void shareIntentOffersTheStoreLink() {
		Intent chooser = Utils.createShareIntent();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the plain-text send intent that carries the store link.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("https://market.android.com/details?id=lop.mos.gold", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void adViewFillsTheAdLayoutWithThePreferredSize() {
		LinearLayout adLayout = activity.findViewById(R.id.adView);
		adLayout.removeAllViews();
		// initAdView returns the banner it puts first in the ad layout; full width gives
		// MATCH_PARENT.
		AdView adView = Utils.initAdView(activity);
		assertEquals(adView, adLayout.getChildAt(0));
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, adView.getLayoutParams().width);
		// AdView.loadAd sets a colour background, so this shows the banner was loaded.
		assertTrue(adView.getBackground() instanceof ColorDrawable);

		// A screen without the ad layout gets null.
		assertNull(Utils.initAdView(Robolectric.setupActivity(Activity.class)));
	}

	@Test
	public void textCheckTakesLettersDigitsAndPlainSpaces() {
		assertTrue(Utils.isLetterOrDigitOrSpace("Prime 7"));
		assertTrue(Utils.isLetterOrDigitOrSpace("простое 7"));
		assertFalse(Utils.isLetterOrDigitOrSpace(null));
		assertFalse(Utils.isLetterOrDigitOrSpace(""));
		// Only a plain space counts: tab and hyphen fail, null and empty fail, and any letters
		// pass, Cyrillic too.
		assertFalse(Utils.isLetterOrDigitOrSpace("a\tb"));
		assertFalse(Utils.isLetterOrDigitOrSpace("a-b"));
	}
}
