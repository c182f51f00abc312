/*
 * Static helpers shared across the app: screen scaling against an 800 by 480 design size, two
 * asset fonts, bitmap loading at a requested size, a swap animation for two views, a share intent,
 * banner ad setup and refreshing the server host list. init must run first with an Activity, since
 * the share intent and the height-based loader read myContext and the pixel helpers read the scale
 * factors. The bitmap loaders first decode only the bounds, then decode a subsampled copy, then
 * scale it to the exact size and recycle the intermediate.
 */
package lop.mos.gold;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;

public class Utils {
	
	
	/**
	 * Both format strings take the colour first and the text second.
	 */
	public static final String HTML_COLOR_BOLD_TEXT = "<font color='%s'> <b>%s</b></font>";
	public static final String HTML_COLOR_TEXT = "<font color='%s'>%s</font>";
	
	
	/**
	 * Actual screen size divided by the 480 by 800 design size; both stay 1 until one of the
	 * initDPI overloads runs.
	 */
	public static float X_FACTOR = 1.0f;
	public static float Y_FACTOR = 1.0f;
	public static Context myContext;
	private static boolean inited = false;
	public static Typeface TF1;
	public static Typeface TF2;
	
	private static final String PUB_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	
	public static void init(Activity activity){
		// Guarded so only the first Activity's context and fonts are kept; later calls change
		// nothing.
		if(!inited){
			initDPI(activity);
			inited = true;
			myContext = activity;
			TF1 = Typeface.createFromAsset(activity.getAssets(), "fonts/font1.ttf");
			TF2 = Typeface.createFromAsset(activity.getAssets(), "fonts/font2.ttf");
			
			
		}
	}
	
	public static void initDPI(Activity activity){

		Display display = activity.getWindowManager().getDefaultDisplay();

		// Example: a 720 by 1280 display gives Y_FACTOR 1.6 and X_FACTOR 1.5.
		Utils.Y_FACTOR = display.getHeight() / 800.0f;
		Utils.X_FACTOR = display.getWidth() / 480.0f;
		
		
	}

	public static void initDPI(int height, int width){


		Utils.Y_FACTOR = height / 800.0f;
		Utils.X_FACTOR = width / 480.0f;
		
		// Unlike the Activity overload, this one also records the width in ORIGINAL_WIDTH.
		ORIGINAL_WIDTH = width;

		
	}

	public static int getXPixel(int pixel){
		// The cast truncates, e.g. 10 at factor 1.5 gives 15 and 10 at 1.33 gives 13.
		return (int) (pixel * X_FACTOR);
	}
	
	public static int getYPixel(int pixel){
		return (int) (pixel * Y_FACTOR);
	}



	
	/**
	 * Both views slide toward each other's left edge over one second and stay there because of
	 * fillAfter; when the right view's animation ends, the children are actually reordered.
	 */
	public static void switchPlaces(View first, View second, final LinearLayout parent){

		// order the two views by their horizontal position
		final View left;
		final View right;
		if(first.getLeft() < second.getLeft()){
			left = first;
			right = second;
		} else {
			left = second;
			right = first;
		}



		// Example: left at 0 and right at 200 means the left view moves +200 while the right one
		// moves -200.
		Animation anLeft = new TranslateAnimation(0,right.getLeft() - left.getLeft(), 0,0);
		anLeft.setInterpolator(new LinearInterpolator());
		anLeft.setDuration(1000);
		anLeft.setRepeatCount(0);
		anLeft.setFillAfter(true);
		anLeft.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});


		Animation anRight= new TranslateAnimation(0,left.getLeft() - right.getLeft(),0,0);
		anRight.setInterpolator(new LinearInterpolator());
		anRight.setDuration(1000);
		anRight.setRepeatCount(0);
		anRight.setFillAfter(true);
		anRight.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Posted to the parent so the layout changes run after the animation callback
				// rather than inside it.
				parent.post(new Runnable() {

					@Override
					public void run() {
						// Clearing the animations drops the fillAfter offset; otherwise the views
						// would be drawn shifted away from their new places.
						left.clearAnimation();
						right.clearAnimation();
						parent.removeView(left);
						parent.removeView(right);
						// addView appends, so the swapped pair ends up after any other children of
						// parent.
						parent.addView(right);
						parent.addView(left);
					}
				});

			}
		});


		left.startAnimation(anLeft);
		right.startAnimation(anRight);



	}
	

	private static boolean metricInit = false;
	private static final DisplayMetrics metrics = new DisplayMetrics();

	/**
	 * Starts at the 480 design width and changes only through initDPI(int, int).
	 */
	static int ORIGINAL_WIDTH = 480;






	public static Drawable getBitmapFromAsset(Context context, String strName, int width, int height) throws IOException
	{
		AssetManager mngr = context.getAssets();
		// The asset is opened twice because the bounds-only decode consumes the first stream.
		InputStream istr = mngr.open(strName);
		BitmapFactory.Options opt = new BitmapFactory.Options();
		
		opt.inJustDecodeBounds = true;
		opt.inPurgeable = true;
		
		BitmapFactory.decodeStream(istr, null, opt);

		istr.close();

		int originalWidth = opt.outWidth;

		opt = new BitmapFactory.Options();

		// Integer ratio, e.g. 1000 wide to 300 gives 3, which BitmapFactory rounds down to a power
		// of two (2); a result of 0 acts as 1, and a width of 0 throws ArithmeticException.
		opt.inSampleSize = originalWidth/width;
		opt.inPurgeable = true;
		
		istr = mngr.open(strName);
		Bitmap bitmap = BitmapFactory.decodeStream(istr, null, opt);
		istr.close();

		Bitmap out = Bitmap.createScaledBitmap(bitmap, width, height, true);
		
		
		// createScaledBitmap may return the same bitmap when no scaling is needed, so it is
		// recycled only when a new one was made.
		if(out != bitmap){
			bitmap.recycle();
		}
		// Forces collection only occasionally, through runGC's counter, instead of after every
		// load.
		runGC();
		
		return new BitmapDrawable(out);
	}

	
	
	/**
	 * Same three-step load as getBitmapFromAsset but from a resource id, with a collection before
	 * and after.
	 */
	public  static Drawable getBitmapDrawable(Context context,int id, int width, int height ){
	    
		System.gc();
		BitmapFactory.Options opt = new BitmapFactory.Options();
		
		opt.inJustDecodeBounds = true;
		opt.inPurgeable = true;
	    
		BitmapFactory.decodeResource(context.getResources(),id,opt);

		
		int originalWidth = opt.outWidth;

		opt = new BitmapFactory.Options();
		
		opt.inSampleSize = originalWidth/width;
		opt.inPurgeable = true;
		
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),id,opt);

		Bitmap out = Bitmap.createScaledBitmap(bitmap, width, height, true);

		if(out != bitmap){
			bitmap.recycle();
		}
		System.gc();
		
		return new BitmapDrawable(out);
	}


	
	

	/**
	 * The target height is a fraction of referenceView's current height, so the view should
	 * already be laid out. Example: height 600 at 0.25 gives 150; a decoded 200 by 100 bitmap then
	 * scales to 300 by 150, keeping its aspect ratio.
	 */
	public static Bitmap getScaledByHeightBitmap(float scaleHeightPercent,int resID, View referenceView){
		
		final int referenceHeight = referenceView.getHeight();
		
		Bitmap bitmap = createByHeght(scaleHeightPercent,resID, referenceHeight);
		
		int height = bitmap.getHeight();
		
	
		
		float realHeight = referenceHeight * scaleHeightPercent;
		
		float realWidth =  realHeight/height * bitmap.getWidth();
		
		Bitmap out = Bitmap.createScaledBitmap(bitmap, (int)realWidth, (int)realHeight, true);
		
		if(out != bitmap){
			bitmap.recycle();
		}
		
		return out;
		
	}
	
	private static int gcCounter = 0;
	
	private static void runGC(){
		// Starting from 0, the first collection happens on the 11th call and then on every 10th
		// call after that.
		if(gcCounter > 9){
			System.gc();
			gcCounter = 0;
		}
		gcCounter++;
	}


	private static Bitmap createByHeght(float scaleHeight,int resID,int neededheight){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		
		opt.inJustDecodeBounds = true;
		opt.inPurgeable = true;
		
		BitmapFactory.decodeResource(myContext.getResources(),resID,opt);
		
		int originalHeight = opt.outHeight;

		BitmapFactory.Options newOpt = new BitmapFactory.Options();
		// Example: an original height of 1200 with 600 times 0.25 needed gives a sample size of 8.
		newOpt.inSampleSize = (int) (originalHeight/(neededheight * scaleHeight));
		newOpt.inPurgeable = true;
		
		return BitmapFactory.decodeResource(myContext.getApplicationContext().getResources(),resID,newOpt);
		
	}



	
	/**
	 * Builds a plain-text send intent with the app name as subject and a store link made from the
	 * package name, wrapped in a chooser titled "Share".
	 */
	public static Intent createShareIntent(){
		
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, myContext.getResources().getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, "https://market.android.com/details?id=" + myContext.getPackageName());

		return Intent.createChooser(intent, "Share");
	}
	
	private static AdSize adSize;
	
	
	
	
	public static AdView initAdView(Activity activity){
		// Ads go only into a layout that holds a LinearLayout with id adView; without one this
		// returns null, so callers must check.
		LinearLayout adLayout = activity.findViewById(R.id.adView);
        
		if (adLayout == null) {
			return null;
		}
		
	    AdView adView = new AdView(activity);
        initPrefferedAdSize();
        adView.setAdSize(adSize);
        adView.setAdUnitId(PUB_ID);
        adLayout.addView(adView);
        
        // The request marks the emulator as a test device.
        AdRequest request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        
        adView.loadAd(request);        

		return adView;


	}
	
	public static void initPrefferedAdSize(){
		adSize = AdSize.BANNER;
		
		
		// Build.VERSION.SDK is a string, so it is parsed; API levels above GINGERBREAD_MR1 (10)
		// get the smart banner.
		if(Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1){
			adSize = AdSize.SMART_BANNER;
		}
		
		
	}
	
	/**
	 * Null or empty gives false; only the ASCII space is allowed besides letters and digits, which
	 * Character.isLetterOrDigit accepts in any script, e.g. "Ab 12" passes and "a-b" fails.
	 */
	public static boolean isLetterOrDigitOrSpace(String str) {
		if(str == null || str.length() == 0){
			return false;
		}
	    for (int i = 0; i < str.length(); i++) {
	        if (!Character.isLetterOrDigit(str.charAt(i)) && str.charAt(i) != ' ') {
	            return false;
	        }
	    }
	    return true;
	}
	
	
	public static String getHostUrl(){
		// The list is refreshed at most when the last update is more than an hour old; any failure
		// falls through to a random host from the stored list.
		long lastHostUpdate = Settings.getLastHostUpdate();
		// the server list comes back as 'servers#<list>'
		if(System.currentTimeMillis() - lastHostUpdate > 60*60*1000){ // 1 hour
			try{
				String hostUrl = Settings.getRandomHostUrl();				
				URL url = new URL(hostUrl + "/getservers");
			    URLConnection connection = url.openConnection();

			    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			    String inputLine;
			    StringBuilder builder = new StringBuilder();
			    
			    // Lines are joined with no separator, so a multi-line reply becomes one string
			    // before splitting.
			    while ((inputLine = in.readLine()) != null){
			    	builder.append(inputLine);
			    }	
			    in.close();
			    String[] split = builder.toString().split("#");
			    // Exactly two parts are required, so "servers#X" updates the list with X while a
			    // reply holding a second '#' is ignored.
			    if(split.length == 2 && split[0].equals("servers")){
			    	Settings.updateHostsUrl(split[1].trim());
			    }
			}catch(Exception err){
				System.out.println("jopa");
			}
		}
		
		return Settings.getRandomHostUrl();
		
	}
	
	private static final HashSet<String> keywords = new HashSet<String>();
	static{
		keywords.add("game");
		keywords.add("fun");
		keywords.add("cola");
		keywords.add("music");
		keywords.add("social");
		keywords.add("puzzle");
	}
	

}
