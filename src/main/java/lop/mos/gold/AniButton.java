/*
 * Button that blinks its background while enabled and shows a static background while disabled.
 */
package lop.mos.gold;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;

public class AniButton extends MyButton {

	private AnimationDrawable inboxButtonAnimation;
	
	public AniButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setEnabled(boolean enabled) {
		if(enabled){
			setBackgroundResource(R.drawable.blinking_animation);			
			inboxButtonAnimation = (AnimationDrawable)getBackground();
			inboxButtonAnimation.start();
		} else {
			// Stops the running animation before the background is replaced; the check skips the
			// cast when no animation is set.
			if(getBackground() instanceof AnimationDrawable) {
				inboxButtonAnimation = (AnimationDrawable)getBackground();
				inboxButtonAnimation.stop();
			}
			setBackgroundResource(R.drawable.btn_main_bkg2);
		}
	    super.setEnabled(enabled);
	}

}
