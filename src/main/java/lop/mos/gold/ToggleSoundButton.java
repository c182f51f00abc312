/*
 * Image button that flips the sound-effects setting on each press and redraws itself from the new
 * value. SoundManager.playSound checks the same setting before every effect, so the change applies
 * to the next effect, while effects already playing are not stopped.
 */
package lop.mos.gold;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ToggleSoundButton extends MyImageButton {

	public ToggleSoundButton(Context context) {
		super(context);
		initToggleButton();
	}
	
	public ToggleSoundButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initToggleButton();
		
	}

	public ToggleSoundButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initToggleButton();
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			Settings.setSoundEnabled(!Settings.isSoundEnabled());
			// Re-reads the setting just written to pick the image, reusing the same path the
			// constructors take.
			initToggleButton();
		}
		return super.onTouchEvent(event);
	}
	
	
	
	public void updateButton() {
		if(Settings.isSoundEnabled()) {
			setBackgroundResource(R.drawable.krug_active);
		} else {
			setBackgroundResource(R.drawable.krug_non_active);
		}
	}

	private void initToggleButton() {
		updateButton();
	}
}
