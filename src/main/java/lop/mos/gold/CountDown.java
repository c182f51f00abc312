/*
 * Draws the whole seconds left before a time limit, centred in the view; callers pass elapsed
 * milliseconds to setTime, which redraws and reports whether any time remains.
 */
package lop.mos.gold;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CountDown extends View {
	private Paint paint;
	private long time;
	private boolean inited;
	private int width;
	private float y;
	private long maxTime = 30000;
	
	public CountDown(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setMaxTime(long time) {
		this.maxTime = time;
	}
	
	public boolean setTime(long time) {
		// Integer division truncates: with maxTime 30000 and 12500 ms elapsed, 17500/1000 gives
		// 17.
		this.time = (this.maxTime - time) / 1000;
		if (this.time <= 0) {
			this.time = 0;
			invalidate();
			return false;
		} else {
			invalidate();
			return true;
		}
	}
	
	/**
	 * Rebuilt from the truncated seconds, so elapsed time is rounded up to whole seconds: 17 left
	 * gives 13000.
	 */
	public long getSpentTime() {
		return (this.maxTime - this.time * 1000);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		init();

		String s = this.time + "";
		float textWidth = paint.measureText(s);
		canvas.drawText(s, (width - textWidth) / 2, y, paint);
	}

	/**
	 * Runs once, on the first draw, so text size and baseline follow the height at that moment:
	 * height 270 gives size 100 and baseline 175.
	 */
	private void init() {
		if (!inited) {
			inited = true;
			paint = new Paint();
			paint.setAntiAlias(true);
			
			paint.setTypeface(Utils.TF1);
			float textSize = getHeight() / 2.7f;
			paint.setTextSize(textSize);
			paint.setColor(Color.parseColor("#bf0101"));
			y = (getHeight() - textSize) / 2 + textSize * 0.9f;
			width = getWidth();
		}
	}

	public void reset() {
		setTime(0);
	}
}
