/*
 * Shows a title-less dialog listing, in ascending order, every number saved as discovered in
 * Settings, one per grid cell. The adapter reads the saved JSON keys once, when the dialog is
 * built, so numbers discovered while it is open do not appear; the OK button only dismisses.
 */
package lop.mos.gold;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONObject;

public class MessageDialog extends Dialog {

	public MessageDialog(Context context) {
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_dialog);
		
		// Integer arithmetic gives 700*46/70 = 460 and 700*64/70 = 640, which go through Utils to
		// get the window width and height.
		getWindow().setLayout(Utils.getXPixel(700 * 46 / 70), Utils.getYPixel(700*64/70));

		GridView list = findViewById(R.id.primesList);
		list.setAdapter(new PrimesAdapter());
		
		Button b = findViewById(R.id.dialogButtonOK);
		b.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Changes the button's existing layout params object in place to a fixed scaled size, then
		// adds left padding.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)b.getLayoutParams();
		params.width = Utils.getXPixel(138);
		params.height = Utils.getYPixel(65);
		b.setPadding(Utils.getXPixel(10), 0, 0, 0);
	}
	
	private class PrimesAdapter extends BaseAdapter {
		private ArrayList<Integer> list;
		private View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getContext(), "Yes, this is prime...", Toast.LENGTH_SHORT).show();
				
			}
		};

		/**
		 * Keys are parsed back to integers and sorted numerically, so 11 follows 7 instead of
		 * preceding it as strings would.
		 */
		public PrimesAdapter() {
			JSONObject numbers = Settings.getDicoveredNumbers();
			list = new ArrayList<Integer>();
			for (Iterator iter = numbers.keys(); iter.hasNext();) {
			    Object o = iter.next();
			    list.add(Integer.parseInt(o + ""));
			}
			Collections.sort(list);
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// Reuses the recycled cell when given; only new cells get styling and the shared click
			// listener, while every cell gets its text reset.
			TextView text = (TextView)v;
			if (text == null) {
				text = new TextView(getContext());
				text.setGravity(Gravity.CENTER);
				text.setTextSize(30);
				text.setBackgroundResource(R.drawable.btn_main_bkg2);
				text.setOnClickListener(listener);
			}
			text.setText("" + list.get(position));
			return text;
		}
		
	}
}
