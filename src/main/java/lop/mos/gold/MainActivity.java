/*
 * Main screen: loads the layout, prepares sounds and, unless ads are removed, the banner, then
 * runs a countdown and makes the animated button open MessageDialog.
 */
package lop.mos.gold;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

public class MainActivity extends BaseActivity {

	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Runs in onCreate, so it happens before BaseActivity.onResume asks SoundManager to play
		// the music.
		SoundManager.initialize(this);
		if (!Settings.isRemoveAds()) {
			Utils.initAdView(this);
		}

		// Counts down from the CountDown's 30 s, once a second, until it reaches zero.
		final CountDown countDown = findViewById(R.id.countDown);
		final long start = SystemClock.uptimeMillis();
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Passes the milliseconds since start rather than a tick count, so a late tick
				// doesn't make the clock drift; the loop stops once setTime returns false.
				if (countDown.setTime(SystemClock.uptimeMillis() - start)) {
					handler.postDelayed(this, 1000);
				}
			}
		});

		AniButton button = findViewById(R.id.aniButton);
		button.setEnabled(true);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.playSound(SoundManager.BUTTON_CLICK);
				new MessageDialog(MainActivity.this).show();
			}
		});
	}
}
