/*
 * Plays the game's short sound effects through one shared SoundPool and its background music
 * through a single MediaPlayer, all in static fields so any screen can call in without an
 * instance. initialize builds the pool and loads each effect. playSound maps an effect constant to
 * its loaded sample id, plays it at the current music-stream volume and records the returned
 * stream id, which lets stopSound and stopAll halt it later. playBkgSound keeps one looping track,
 * restarting it when the same resource is asked for again and replacing it otherwise. Both playing
 * paths check Settings flags first.
 */
package lop.mos.gold;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Set;

/**
 * Static audio holder: one SoundPool for the eight short effects, keyed by the constants below,
 * and one looping MediaPlayer for background music. Call initialize before stopAll, stopSound or
 * cleanup.
 */
public class SoundManager {
	
	public static final int BUTTON_CLICK = 1;
	public static final int WOW1 = 2;
	public static final int WOW2 = 3;
	public static final int WOW3 = 4;
	public static final int OOH = 5;
	public static final int HINT = 6;
	public static final int CHECKIT = 7;
	public static final int KEYBOARD = 8;

	private static SoundPool mSoundPool;
	private static HashMap<Integer, Integer> mSoundPoolMap;
	private static AudioManager  mAudioManager;
	private static Context mContext;
	private static MediaPlayer mediaPlayer;
	/**
	 * Resource id of the track currently held by mediaPlayer; playBkgSound compares against it to
	 * decide between reuse and replacement.
	 */
	private static int currentBKGId;
	/**
	 * Sized KEYBOARD + 1 so the constants 1 through 8 index it directly; an entry stays 0 until
	 * its effect has been played once.
	 */
	private static final int[] mStreamIds = new int[KEYBOARD + 1];

	private SoundManager() { }
	
	
	public static void initialize(Context theContext){
		mContext = theContext;
		// At most 4 effects can sound at the same time, all on the music stream that playSound
		// reads its volume from.
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		loadSounds();
	}
	
	
	
	/**
	 * Walks the map's keys, which are the effect constants, so every loaded effect is stopped;
	 * music is only paused, so startBG can resume it from the same spot.
	 */
	public static void stopAll(){
		Set<Integer> ids = mSoundPoolMap.keySet();
		for(int id : ids){
			stopSound(id);
		}
		pauseBG();
	}
	
	public static void startBG(){
		try{
			// If no track has been created yet, mediaPlayer is null and the resulting exception is
			// swallowed, so this call does nothing.
			mediaPlayer.start();
		}catch (Exception e) {
		}
	}
	
	public static void stopBG(){
		try {
			if(mediaPlayer!=null){
				mediaPlayer.stop();
				// A stopped MediaPlayer must be prepared again before start works, so this leaves
				// it ready for startBG or the reuse branch of playBkgSound.
				mediaPlayer.prepare();
			}
		} catch (Exception e) {
			
		}
	}
	
	public static void pauseBG(){
		try {
			if(mediaPlayer!=null && mediaPlayer.isPlaying()){
				mediaPlayer.pause();
			}
		} catch (Exception e) {
			
		}
	}
	
	
	private static void loadSounds(){
        // Each load returns a sample id that is stored under its effect constant; playSound looks
        // it up through that key.
        mSoundPoolMap.put(BUTTON_CLICK, mSoundPool.load(mContext, R.raw.beep7, 1));
		mSoundPoolMap.put(WOW1, mSoundPool.load(mContext, R.raw.wow1, 1));
		mSoundPoolMap.put(WOW2, mSoundPool.load(mContext, R.raw.wow2, 1));
		mSoundPoolMap.put(WOW3, mSoundPool.load(mContext, R.raw.yeah, 1));
		mSoundPoolMap.put(OOH, mSoundPool.load(mContext, R.raw.ooh, 1));
		mSoundPoolMap.put(HINT, mSoundPool.load(mContext, R.raw.hint, 1));
		mSoundPoolMap.put(CHECKIT, mSoundPool.load(mContext, R.raw.checkit_pressed, 1));
		mSoundPoolMap.put(KEYBOARD, mSoundPool.load(mContext, R.raw.touch, 1));
	}
	
	
	public static void playSound(int index){
		
		if( mAudioManager == null){
			System.out.println("BIG JOPPA");
			// Lazily sets everything up from BaseActivity.CONTEXT when initialize has not run yet.
			initialize(BaseActivity.CONTEXT);
		}

		
		if(Settings.isSoundEnabled()){
			float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Scales the stream volume to the 0..1 range play expects, e.g. volume 6 of a maximum
			// 15 gives 0.4 for both channels.
			streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Priority 1, loop 0 (play once) and rate 1f; the returned stream id replaces the
			// previous one for this effect.
			mStreamIds[index] = mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
		}
	}
	
	public static void stopSound(int index){
		// Stops only the most recent stream started for this effect.
		mSoundPool.stop(mStreamIds[index]);
	}
	
	/**
	 * Releases the pool and the music player; because mAudioManager stays set, playSound will not
	 * reinitialize, so initialize must be called again before further effects.
	 */
	public static void cleanup(){
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		mSoundPool.release();
		mSoundPoolMap.clear();
		mAudioManager.unloadSoundEffects();
	}
	
	public static void playBkgSound(int resId) {
		try {
			if (Settings.isBKGSoundEnabled()) {
				// Same track requested: it is resumed if paused and left alone if already playing,
				// so repeated calls do not restart it.
				if (mediaPlayer!=null && currentBKGId == resId) {
					if(!mediaPlayer.isPlaying()){
						mediaPlayer.start();
					}
				} else {
					mContext = BaseActivity.CONTEXT;
					if(mediaPlayer!=null){
						// The old player is released before being replaced so its native resources
						// are freed.
						mediaPlayer.release();
					}
					// MediaPlayer.create returns a player that is already prepared, which is why
					// start can follow at once.
					mediaPlayer = MediaPlayer.create(mContext, resId);
					mediaPlayer.setLooping(true);
					mediaPlayer.start();
					currentBKGId = resId;
				}
			}
		} catch (Exception e) {
		}
	}
	
	

}
