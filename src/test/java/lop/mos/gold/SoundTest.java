/*
 * Drives SoundManager both through MainActivity and directly, using Robolectric's media shadows:
 * the sound and music toggles, effect volume, and how the single looping background player is
 * paused, resumed, replaced and released. A create listener records every MediaPlayer in order, so
 * players.get(0) is the music player made on the first resume.
 */
package lop.mos.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void setUp() throws Exception {
		for (int id : new int[] {R.raw.music, R.raw.wow1}) {
			// Registers each raw resource under the URI a player created from that resource opens,
			// with a 1000 ms duration and no preparation delay, so the shadow can play it.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://lop.mos.gold/" + id),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(player);
			}
		});
		// SoundManager's player is static: drop the one an earlier test left.
		field("mediaPlayer").set(null, null);
	}

	@Test
	public void soundToggleFlipsPersistsAndSilencesEffects() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View toggle = activity.findViewById(R.id.toggleSound);

		tap(toggle);
		assertFalse(Settings.isSoundEnabled());
		assertFalse(Settings.getBoolean("sound", true));
		assertEquals(R.drawable.krug_non_active, shadowOf(toggle.getBackground()).getCreatedFromResId());
		SoundManager.playSound(SoundManager.BUTTON_CLICK);
		// With effects off, playSound leaves the pool untouched; BUTTON_CLICK is beep7.
		assertFalse(soundPool().wasResourcePlayed(R.raw.beep7));

		tap(toggle);
		assertTrue(Settings.getBoolean("sound", false));
		assertEquals(R.drawable.krug_active, shadowOf(toggle.getBackground()).getCreatedFromResId());
		SoundManager.playSound(SoundManager.BUTTON_CLICK);
		assertTrue(soundPool().wasResourcePlayed(R.raw.beep7));
	}

	@Test
	public void musicTogglePausesAndTheNextResumePlaysAgain() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MediaPlayer player = players.get(0);
		assertTrue(player.isPlaying());
		View toggle = controller.get().findViewById(R.id.toggleMusic);

		tap(toggle);
		assertFalse(Settings.getBoolean("bkg_sound", true));
		assertEquals(R.drawable.krug_non_active, shadowOf(toggle.getBackground()).getCreatedFromResId());
		assertFalse(player.isPlaying());
		controller.pause().resume();
		// A pause and resume calls playBkgSound again, yet the music stays off while it is
		// disabled.
		assertFalse(player.isPlaying());

		tap(toggle);
		assertTrue(Settings.getBoolean("bkg_sound", false));
		assertEquals(R.drawable.krug_active, shadowOf(toggle.getBackground()).getCreatedFromResId());
		controller.pause().resume();
		assertTrue(player.isPlaying());
		// Turning music back on reuses the first player rather than making a new one.
		assertEquals(1, players.size());
	}

	@Test
	public void effectsLoadAndPlayAtTheMusicVolumeShare() throws Exception {
		Context context = Robolectric.setupActivity(MainActivity.class);
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Sets the music stream to 6, so the expected effect volume is 6 over the stream's
		// maximum.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		SoundManager.initialize(context);

		// WOW3 plays the yeah resource once, at the same share on both channels.
		SoundManager.playSound(SoundManager.WOW3);
		List<ShadowSoundPool.Playback> plays = soundPool().getResourcePlaybacks(R.raw.yeah);
		assertEquals(1, plays.size());
		float share = 6f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		assertEquals(share, plays.get(0).leftVolume, 0.001f);
		assertEquals(share, plays.get(0).rightVolume, 0.001f);
		SoundManager.playSound(SoundManager.KEYBOARD);
		assertTrue(soundPool().wasResourcePlayed(R.raw.touch));

		MediaPlayer player = players.get(0);
		SoundManager.stopAll();
		assertFalse(player.isPlaying());
		SoundManager.cleanup();
		// cleanup releases the player, leaving it in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		SoundManager.stopAll();
		SoundManager.playBkgSound(R.raw.music);
		// After the release, playBkgSound builds a fresh player, the second one recorded.
		assertTrue(players.get(1).isPlaying());
	}

	@Test
	public void backgroundMusicResumesTheSameIdAndReplacesAnother() {
		Robolectric.setupActivity(MainActivity.class);
		MediaPlayer music = players.get(0);
		assertTrue(music.isLooping());
		assertEquals(R.raw.music, shadowOf(music).getSourceResId());

		SoundManager.pauseBG();
		assertFalse(music.isPlaying());
		SoundManager.startBG();
		assertTrue(music.isPlaying());
		SoundManager.pauseBG();
		SoundManager.playBkgSound(R.raw.music);
		assertTrue(music.isPlaying());
		// Asking again for the id already loaded resumes the paused player; no second player is
		// made.
		assertEquals(1, players.size());

		SoundManager.playBkgSound(R.raw.wow1);
		MediaPlayer other = players.get(1);
		assertNotSame(music, other);
		// A different id releases the old player and creates a new looping one.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		assertTrue(other.isPlaying() && other.isLooping());
		// EMULATE makes the shadow treat calls made in a wrong state as a real player would, so
		// the checks below hold only if startBG and playBkgSound take the stopped player back
		// through a valid state.
		shadowOf(other).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		SoundManager.stopBG();
		assertFalse(other.isPlaying());
		SoundManager.startBG();
		assertTrue(other.isPlaying());
		SoundManager.stopBG();
		SoundManager.playBkgSound(R.raw.wow1);
		assertTrue(other.isPlaying());
		// Still two, because replaying the same id after a stop reuses that player.
		assertEquals(2, players.size());
	}

	/**
	 * Sends a down and an up through dispatchTouchEvent, as a finger would, instead of calling
	 * performClick.
	 */
	private static void tap(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static ShadowSoundPool soundPool() throws Exception {
		// mSoundPool is private and static in SoundManager, so it is read by reflection.
		return shadowOf((SoundPool) field("mSoundPool").get(null));
	}

	private static Field field(String name) throws Exception {
		Field field = SoundManager.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
