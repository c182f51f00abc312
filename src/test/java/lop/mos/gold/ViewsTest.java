/*
 * Checks the custom views and the discovered-number flow on a fresh MainActivity: countdown
 * rounding and stop, the blinking button, the label, saveDiscovered's toasts and the dialog's
 * sorted list.
 */
package lop.mos.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	private final Activity activity = Robolectric.setupActivity(MainActivity.class);

	@Test
	public void countDownKeepsWholeSecondsLeftAndStopsAtZero() {
		// Inflates a separate copy of the layout, so the activity's own running countdown is left
		// alone.
		CountDown countDown = activity.getLayoutInflater().inflate(R.layout.main, null).findViewById(R.id.countDown);
		countDown.setMaxTime(10000);

		assertTrue(countDown.setTime(2500));
		// Spent time rounds up to whole seconds: 2500 becomes 3000, so 10 - 3 = 7 is drawn.
		assertEquals(3000, countDown.getSpentTime());
		Canvas canvas = new Canvas();
		countDown.draw(canvas);
		assertEquals("7", shadowOf(canvas).getDrawnTextEvent(0).text);

		assertTrue(countDown.setTime(9000));
		// 9001 rounds up to the full 10000, so nothing is left and setTime returns false;
		// overshooting clamps at 10000.
		assertFalse(countDown.setTime(9001));
		assertFalse(countDown.setTime(12000));
		assertEquals(10000, countDown.getSpentTime());
		countDown.reset();
		assertEquals(0, countDown.getSpentTime());
	}

	@Test
	public void aniButtonBlinksOnlyWhileEnabled() {
		AniButton button = activity.findViewById(R.id.aniButton);
		AnimationDrawable blinking = (AnimationDrawable) button.getBackground();
		assertTrue(blinking.isRunning());

		button.setEnabled(false);
		// Disabling stops the blink and swaps in the still btn_main_bkg2 background.
		assertFalse(blinking.isRunning());
		assertEquals(R.drawable.btn_main_bkg2, shadowOf(button.getBackground()).getCreatedFromResId());
		assertFalse(button.isEnabled());

		button.setEnabled(true);
		assertTrue(((AnimationDrawable) button.getBackground()).isRunning());
		assertTrue(button.isEnabled());
	}

	@Test
	public void labelIsScaledAndRed() {
		// 960/480 and 1600/800 make both factors 2.
		Utils.initDPI(1600, 960);
		ViewGroup main = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.main, null);
		MyLabel label = (MyLabel) main.getChildAt(0);
		// The first child of the layout is the label; its size is 60 sp in pixels.
		assertEquals(60 * activity.getResources().getDisplayMetrics().scaledDensity, label.getTextSize(), 0.01f);
		assertEquals(0xffff0000, label.getCurrentTextColor());
	}

	@Test
	public void saveDiscoveredToastsOnlyNewNumbers() {
		Settings.saveDiscovered("7", "13");
		assertEquals("Discovered new prime numbers: 7 and 13", ShadowToast.getTextOfLatestToast());
		// 7 is already known, so only 2 is new and the singular form is used.
		Settings.saveDiscovered("7", "2");
		assertEquals("Discovered new prime number: 2", ShadowToast.getTextOfLatestToast());
		Settings.saveDiscovered("5", "7");
		assertEquals("Discovered new prime number: 5", ShadowToast.getTextOfLatestToast());
		// The same number twice in one call is saved and announced once.
		Settings.saveDiscovered("101", "101");
		assertEquals("Discovered new prime number: 101", ShadowToast.getTextOfLatestToast());
		assertEquals(4, ShadowToast.shownToastCount());

		Settings.saveDiscovered("13", "2");
		Settings.saveDiscovered("101", "101");
		// Both calls bring nothing new, so there is no toast; 7, 13, 2, 5 and 101 make 5 numbers.
		assertEquals(4, ShadowToast.shownToastCount());
		assertEquals(5, Settings.getDicoveredNumbers().length());
	}

	@Test
	public void dialogListsPrimesInNumericOrder() {
		Settings.saveDiscovered("101", "13");
		Settings.saveDiscovered("2", "7");
		activity.findViewById(R.id.aniButton).performClick();
		MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();

		GridView grid = dialog.findViewById(R.id.primesList);
		ListAdapter adapter = grid.getAdapter();
		String[] shown = new String[adapter.getCount()];
		for (int i = 0; i < shown.length; i++) {
			shown[i] = ((TextView) adapter.getView(i, null, grid)).getText().toString();
		}
		// Saved as 101, 13, 2, 7 but shown in numeric order; a string sort would start with 101.
		assertEquals("[2, 7, 13, 101]", Arrays.toString(shown));

		adapter.getView(0, null, grid).performClick();
		assertEquals("Yes, this is prime...", ShadowToast.getTextOfLatestToast());
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		assertFalse(dialog.isShowing());
	}
}
