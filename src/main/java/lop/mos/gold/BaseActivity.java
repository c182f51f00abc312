/*
 * Every subclass's onCreate must call super first, because that is where CONTEXT is set and
 * Settings and Utils are initialized before the screen uses them.
 */
package lop.mos.gold;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Every screen extends this: it sets up Settings and Utils, and keeps the background music
 * playing only while a screen is in front.
 */
public class BaseActivity extends Activity {

	public static Context CONTEXT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaced by each newly created screen, so it holds the latest one.
		CONTEXT = this;
		Settings.initialize(this);
		Utils.init(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SoundManager.playBkgSound(R.raw.music);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SoundManager.pauseBG();
	}
}
