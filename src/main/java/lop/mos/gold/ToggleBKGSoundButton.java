/*
 * Image button that flips the background-music setting on each press and shows the matching active
 * or inactive image. Turning music off also pauses the current track through SoundManager; turning
 * it on only changes the image, and music plays again on the next playBkgSound call.
 */
package lop.mos.gold;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ToggleBKGSoundButton extends MyImageButton {

	public ToggleBKGSoundButton(Context context) {
		super(context);
		initToggleButton();
	}
	
	public ToggleBKGSoundButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initToggleButton();
		
	}

	public ToggleBKGSoundButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initToggleButton();
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN toggles, so one tap flips the setting once; the event is still passed
		// to the superclass so normal touch handling runs.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			Settings.setBKGSoundEnabled(!Settings.isBKGSoundEnabled());
			if(Settings.isBKGSoundEnabled()) {
				setBackgroundResource(R.drawable.krug_active);
			} else {
				SoundManager.pauseBG(); 
				setBackgroundResource(R.drawable.krug_non_active);
			}
		}
		return super.onTouchEvent(event);
	}
	
	

	/**
	 * Redraws from the stored setting; public so callers can resync the image when the setting
	 * changes elsewhere.
	 */
	public void updateButton() {
		if(Settings.isBKGSoundEnabled()) {
			setBackgroundResource(R.drawable.krug_active);
		} else {
			setBackgroundResource(R.drawable.krug_non_active);
		}
	}
	
	private void initToggleButton() {
		updateButton();
	}
}
