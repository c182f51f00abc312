/*
 * Builds MainActivity through create, start and resume, then checks the shared state BaseActivity
 * sets, the banner, the running countdown and the dialog opened by the animated button.
 */
package lop.mos.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsTheMainScreen() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertSame(activity, BaseActivity.CONTEXT);
		assertNotNull(Utils.TF1);
		assertTrue(Settings.isSoundEnabled());
		LinearLayout adLayout = activity.findViewById(R.id.adView);
		// Fresh preferences have ads not removed, so onCreate put an AdView in the layout.
		assertTrue(adLayout.getChildAt(0) instanceof AdView);

		CountDown countDown = activity.findViewById(R.id.countDown);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		// After 5 s of idling the ticks have run, so spent time is about 5000 and left is about
		// 25; the bounds allow for tick timing.
		long left = (30000 - countDown.getSpentTime()) / 1000;
		assertTrue("left " + left, left < 30 && left > 20);

		activity.findViewById(R.id.aniButton).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MessageDialog);
		assertTrue(dialog.isShowing());
	}
}
