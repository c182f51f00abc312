/*
 * Red label whose text size is scaled through Utils.getXPixel when the view is created.
 */
package lop.mos.gold;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyLabel extends TextView {

	public MyLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextSize(Utils.getXPixel(30));
		setTextColor(0xffff0000);
	}

}
