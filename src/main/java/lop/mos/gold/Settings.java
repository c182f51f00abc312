/*
 * Static store for game progress and options, backed by one private SharedPreferences file;
 * initialize must run before any other call, since every accessor reads mSettings. Sound flags are
 * cached in static fields and written through on change, while the two refresh flags live only in
 * memory. Scores are kept as one semicolon-separated string, discovered numbers as a JSON object
 * string under NUMBERS, and per-level data under keys built from level and item numbers. Every
 * write uses commit, which writes synchronously.
 */
package lop.mos.gold;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Settings {
	public static final String REMOVE_ADS = "REMOVE_ADS";
	public static final String HINTS_PACKAGE1 = "HINTS_PACKAGE1";
	public static final String HINTS_PACKAGE2 = "HINTS_PACKAGE2";
	public static final String HINTS_PACKAGE3 = "HINTS_PACKAGE3";
	private static final String PREFS_NAME = "logo_quiz_settings";
	private static final String PROGRESS_SCORES = "PROGRESS_SCORES";
	private static final String MUSIC_URI = "MUSIC_URI";
	private static final String GIVEN_ANSWERS = "given_answers";

	public static final int LOGOS_TO_UNLOCK = 20;
	/**
	 * Hint count read whenever the hints key was never written, so a new install starts with one.
	 */
	private static final int START_HINTS = 1;
	
	/**
	 * Null until initialize runs.
	 */
	private static SharedPreferences mSettings;
	/**
	 * Cached copies of the sound prefs, loaded in initialize and updated by the setters.
	 */
	private static boolean isSoundenabled = true;
	private static boolean BKGSoundEnabled = true;
	private static final String SUCCESS_COUNT = "success_count";
	private static final String TRIES = "tries";
	private static final String INDEX_MESSAGE = "index_message";
	private static final String HINTS = "hints";
	
	public static final int COMMING_SOON_LEVELS = 0;
	private static final String SECOND = "second";
	private static final String FIRST = "first";
	private static final String THIRD = "third";
	/**
	 * Kept only in memory, so they start as false each time the class is loaded.
	 */
	private static boolean refreshLevelActivity;
	private static boolean refreshItemsActivity;
	public static final int LEVELS_COUNT = 3;
	/**
	 * Held so saveDiscovered can show a toast without a caller-supplied context.
	 */
	private static Context context;

	private Settings(Context context)
	{		
	}	
	
	/**
	 * Both sound flags default to true when never stored.
	 */
	public static void initialize(Context context)
	{
		mSettings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		isSoundenabled = getBoolean("sound", Boolean.TRUE);
		BKGSoundEnabled = getBoolean("bkg_sound", Boolean.TRUE);
		
		Settings.context = context;
	}
	
	public static void registerPropertyChangedListener(SharedPreferences.OnSharedPreferenceChangeListener listener){
		mSettings.registerOnSharedPreferenceChangeListener(listener);
	}
	public static void unregisterPropertyChangedListener(SharedPreferences.OnSharedPreferenceChangeListener listener){
		mSettings.unregisterOnSharedPreferenceChangeListener(listener);
	}

	public static Boolean isSoundEnabled()
	{
		return isSoundenabled;
	}

	public static Boolean isBKGSoundEnabled() {
		return BKGSoundEnabled;
	}

	/**
	 * Writes the preference before updating the cache, so the cache follows what was stored.
	 */
	public static void setSoundEnabled(boolean isSoundenabled)
	{
		setValue("sound", isSoundenabled);
		Settings.isSoundenabled = isSoundenabled;		
	}

	public static void setBKGSoundEnabled(boolean isBKGSoundEnabled)
	{
		setValue("bkg_sound", isBKGSoundEnabled);
		Settings.BKGSoundEnabled = isBKGSoundEnabled;		
	}

	/**
	 * Chooses the editor call by exact runtime class, so only String, Long and Boolean are stored;
	 * an Integer or Double writes nothing though commit still runs, and a null value throws
	 * NullPointerException.
	 */
	public static void setValue(String key, Object value)
	{
		SharedPreferences.Editor editor = mSettings.edit();
				
		if(value.getClass().equals(String.class))
			editor.putString(key, (String)value);	
		else
			if(value.getClass().equals(Long.class))
				editor.putLong(key, (Long)value);
			else
				if(value.getClass().equals(Boolean.class))
					editor.putBoolean(key, (Boolean)value);
			
		
		editor.commit();
	}

	/**
	 * The default's class picks the getter the same way; any other type returns null without
	 * reading.
	 */
	public static Object getValue(String key, Object defaultValue)
	{		
		return defaultValue.getClass().equals(String.class) ? getString(key, (String)defaultValue) :
			   defaultValue.getClass().equals(Long.class) ? getLong(key, (Long)defaultValue) :
				   defaultValue.getClass().equals(Boolean.class) ? getBoolean(key, (Boolean)defaultValue) : 
					   null;
	}
	
	public static boolean getBoolean (String key, boolean defaultValue) 
	{
		return mSettings.getBoolean(key, defaultValue);
	}

	public static long getLong (String key, long defaultValue) 
	{
		return mSettings.getLong(key, defaultValue);
	}
	
	public static String getString(String key, String defaultValue)
	{
		return mSettings.getString(key, defaultValue);
	}

	/**
	 * Returns the smallest stored score, or -1 when none exist; for 5200.0;4800.0 it returns
	 * 4800.0.
	 */
	public static double getBestScore()
	{
		double value = -1;
		ArrayList<Double> scores = getProgressScore();
		if(scores.size() == 0)
			return value;
		
		value = Double.MAX_VALUE;
		for(Double item : scores)
		{
			if(item < value)
				value = item;
		}
		
		return value;
	}
	
	/**
	 * Appends with a semicolon only after existing text: from empty, 1500 stores 1500.0, then 900
	 * makes 1500.0;900.0.
	 */
	public static void addProgressScore(double milis)
	{
		SharedPreferences.Editor editor = mSettings.edit();

		String value = mSettings.getString(PROGRESS_SCORES, "");
		if(value.length() > 0)
			value += ";" + String.valueOf(milis);
		else value =  String.valueOf(milis);
		
		editor.putString(PROGRESS_SCORES, value);
		editor.commit();
	}
		
	/**
	 * An empty string is what getProgressScore reads as no scores.
	 */
	public static void clearScores()
	{
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putString(PROGRESS_SCORES,	"");	
		editor.commit();
	}

	/**
	 * Pieces that fail to parse are skipped silently, so one bad entry does not drop the others.
	 */
	public static ArrayList<Double> getProgressScore()
	{
		ArrayList<Double> retVal = new ArrayList<Double>();
		String value = mSettings.getString(PROGRESS_SCORES, "");
		if(value.length() > 0)
		{
			String[] arrScores = value.split(";");
			if(arrScores != null)
			{
				for(String item : arrScores)
				{
					try
					{
						Double milis = Double.parseDouble(item);
						retVal.add(milis);
					}
					catch(NumberFormatException exc)
					{
						
					}
				}	
				
				return retVal;
			}
		}
		
		return retVal;
	}

	/**
	 * The total is written in the same commit as its parts, so loadSuccessCount matches the sum of
	 * getSucesses.
	 */
	public static void saveSuccessCount(int firstBalls, int secondBalls, int thirdBalls) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt(FIRST, firstBalls);
		editor.putInt(SECOND, secondBalls);
		editor.putInt(THIRD, thirdBalls);
		editor.putInt(SUCCESS_COUNT, firstBalls + secondBalls + thirdBalls);
		editor.commit();	
	}
	
	/**
	 * Order is first, second, third; any count never saved reads as 0.
	 */
	public static int[] getSucesses() {
		return new int[] {mSettings.getInt(FIRST, 0), mSettings.getInt(SECOND, 0), mSettings.getInt(THIRD, 0)};
	}
	
	public static int loadSuccessCount() {
		return mSettings.getInt(SUCCESS_COUNT, 0);
	}

	public static int getTries() {
		return mSettings.getInt(TRIES, 0);
	}

	public static void saveTries(int tries) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt(TRIES, tries);
		editor.commit();	
	}

	/**
	 * Defaults to 3, not 0, when no index was saved.
	 */
	public static int getMessageIndex() {
		return mSettings.getInt(INDEX_MESSAGE, 3);
	}

	public static void saveMessageIndex(int index) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt(INDEX_MESSAGE, index);
		editor.commit();	
		
	}

	public static int getTotalHints() {
		return mSettings.getInt(HINTS, START_HINTS);
	}
	
	/**
	 * Counts up from START_HINTS when the key is absent, so the first call on a new install stores
	 * 2.
	 */
	public static void addHint() {
		SharedPreferences.Editor editor = mSettings.edit();
		int v = mSettings.getInt(HINTS, START_HINTS);
		v++;
		editor.putInt(HINTS, v);	
		editor.commit();
	}

	/**
	 * Adds any amount, negative ones included; stored 3 plus 10 gives 13.
	 */
	public static void addHint(int hints) {
		SharedPreferences.Editor editor = mSettings.edit();
		int v = mSettings.getInt(HINTS, START_HINTS);
		v+=hints;
		editor.putInt(HINTS, v);	
		editor.commit();
	}
	
	/**
	 * Only decrements above zero and returns the commit result; on a new install the first call
	 * goes from 1 to 0 and returns true, and the next returns false.
	 */
	public static boolean removeHint() {
		SharedPreferences.Editor editor = mSettings.edit();
		int v = mSettings.getInt(HINTS, START_HINTS);
		boolean can = false;
		if (v > 0) {
			v--;
			editor.putInt(HINTS, v);
			can = editor.commit();
		}
		return can;
	}

	/**
	 * Level 2, item 5 reads key level_2_item_5_score; unset scores read as 0.
	 */
	public static int getLevelItemScore(int level, int item) {
		return mSettings.getInt("level_" + level + "_item_" + item + "_score", 0);
	}
	
	public static void setLevelItemScore(int level, int item, int score) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt("level_" + level + "_item_" + item + "_score", score);
		editor.commit();
	}

	/**
	 * Same key pattern as the score, ending in _hint instead.
	 */
	public static int getLevelItemHint(int level, int item) {
		return mSettings.getInt("level_" + level + "_item_" + item + "_hint", 0);
	}
	
	public static void setLevelItemHint(int level, int item, int hint) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt("level_" + level + "_item_" + item + "_hint", hint);
		editor.commit();
	}

	public static boolean getLevelUnlocked(int level) {
		// Level 0 reads as unlocked whatever is stored, so setLevelUnlocked(0, false) does not
		// lock it.
		if (level == 0) return true;
		return mSettings.getBoolean("level_" + level + "_unlocked", false);
	}
	
	public static void setLevelUnlocked(int level, boolean unlock) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean("level_" + level + "_unlocked", unlock);
		editor.commit();
	}

	public static boolean isRefreshLevelActivity() {
		return refreshLevelActivity;
	}	

	public static void setRefreshLevelActivity(boolean b) {
		refreshLevelActivity = b;
	}	
	
	public static boolean isRefreshItemsActivity() {
		return refreshItemsActivity;
	}	

	public static void setRefreshItemsActivity(boolean b) {
		refreshItemsActivity = b;
	}	

	public static boolean getGameRated() {
		return mSettings.getBoolean("game_rated", false);
	}
	
	public static void setGameRated(boolean rated) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean("game_rated", rated);
		editor.commit();
	}

	
	public static boolean getPostedOnFacebook() {
		return mSettings.getBoolean("posted_on_facebook", false);
	}
	
	public static void setPostedOnFacebook(boolean posted) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean("posted_on_facebook", posted);
		editor.commit();
	}
	
	/**
	 * Returns true when getFreeGame gives an empty name, or when setFreeGameIntalled stamped the
	 * time less than ten minutes ago; a name with no stamp compares against 0 and gives false.
	 */
	public static boolean getFreeGameIntalled() 
	{
		boolean result = true;
		if (getFreeGame().length() != 0)
		{		
			long res = mSettings.getLong("free_game_installed_int", 0);		
			
			// 1000*60*10 is 600000 ms, ten minutes.
			if (System.currentTimeMillis() - res > 1000*60*10)
			{
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Drops every entry equal to value and rejoins the rest with commas, so a,b with a becomes b;
	 * an unknown value keeps the list but still stamps the time, and null does nothing.
	 */
	public static void setFreeGameIntalled(String value) {
		if (value != null) {
			SharedPreferences.Editor editor = mSettings.edit();
			String[] tokens = mSettings.getString("free_games", "flow.path.game,age.analyzer").split(",");
			String str = "";
			for (int i = 0; i < tokens.length; i++) {
				if (!tokens[i].equals(value)) {
					str += (str.length() > 0 ? "," : "") + tokens[i];
				}
			}
			editor.putString("free_games", str);
			editor.putLong("free_game_installed_int", System.currentTimeMillis());
			editor.commit();
		}
	}
	
	/**
	 * Picks one entry at random with a fresh Random; an empty stored list splits to one empty
	 * string, so the result is an empty name rather than an exception.
	 */
	public static String getFreeGame() {
		String[] tokens = mSettings.getString("free_games", "flow.path.game,age.analyzer").split(",");
		Random r = new Random();
		int id = r.nextInt(tokens.length);
		return tokens[id];
	}
	
	public static void setUser(String profile) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putString("userName", profile);
		editor.commit();
	}

	public static String getUserName() {		
		return mSettings.getString("userName", "");
	}

	public static void setDontSend() {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean("dontSend", false);
		editor.commit();
	}

	public static void setDoSend() {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean("dontSend", true);
		editor.commit();
	}
	
	/**
	 * Returns the stored dontSend flag, true when never written; setDoSend stores true and
	 * setDontSend stores false.
	 */
	public static boolean canSend() {
		return mSettings.getBoolean("dontSend", true);
	}

	/**
	 * Saves only when the first comma-separated entry is non-empty, so an empty list or one
	 * starting with a comma changes nothing; a save also stamps the update time.
	 */
	public static void updateHostsUrl(String list) {
		String[] servers = list.split(",");
		if (servers.length > 0 && servers[0].length() > 0) {			
				SharedPreferences.Editor editor = mSettings.edit();
				editor.putString("serversList", list);				
				editor.putLong("lastServersUpdate", System.currentTimeMillis());
				editor.commit();			
		}
	}
	
	/**
	 * The first call with no stamp stores and returns the current time, so later calls measure
	 * from that first query.
	 */
	public static long getLastHostUpdate() {
		long res = mSettings.getLong("lastServersUpdate",-1);
		if (res<0){
			res = System.currentTimeMillis();
			SharedPreferences.Editor editor = mSettings.edit();
			editor.putLong("lastServersUpdate", res);
			editor.commit();
		}
		return res;
	}
	
	/**
	 * Picks a random entry from the stored comma list, or from the built-in list of three when
	 * none was saved.
	 */
	public static String getRandomHostUrl() {
		String[] servers = mSettings.getString("serversList", "http://server-one.example,http://server-two.example,http://server-three.example").split(",");
		Random r = new Random();
		int serverID = r.nextInt(servers.length);		
		return servers[serverID];
	}

	public static int getTotalWins() {
		return mSettings.getInt("wins", 0);
	}
	
	public static void addTotalWins() {
		int c = mSettings.getInt("wins", 0);		
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt("wins", (c + 1));		
		editor.commit();
	}
	
	public static int getTotalLosses() {
		return mSettings.getInt("losses", 0);
	}
	
	public static void addTotalLosses(int val) {
		int c = mSettings.getInt("losses", 0);		
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt("losses", (c + val));		
		editor.commit();
	}

	public static int getOnlineScore() {
		return mSettings.getInt("online_score", 0);
	}
	
	public static void addOnlineScore(int val) {
		int c = mSettings.getInt("online_score", 0);		
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt("online_score", (c + val));
		editor.commit();
		
	}

	/**
	 * Maps package ids to 5, 10 and 30 hints; any other id, null included, gives 5, since equals
	 * is called on the constants.
	 */
	public static int getHintsByPackage(String id) {
		int res=5;
		if (HINTS_PACKAGE1.equals(id)) {
			res=5;
		} 
		else 
		if (HINTS_PACKAGE2.equals(id)) {
			res=10;
		}
		else 
			if (HINTS_PACKAGE3.equals(id)) {
				res=30;
			}
		return res;
	}

	public static boolean isRemoveAds() {
		return mSettings.getBoolean(REMOVE_ADS, false);
	}
	
	public static void setRemoveAds(boolean value) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(REMOVE_ADS, value);
		editor.commit();
	}

	/**
	 * Stores both numbers as keys of the saved JSON object and toasts which ones were new. When n1
	 * equals n2, a known number returns at once, and a new one sets p1 so only the single-number
	 * message for n2 is built. With 3 already known, the pair 3 and 5 toasts only 5.
	 */
	public static void saveDiscovered(String n1, String n2) {
		try {
			JSONObject set = getDicoveredNumbers();
			// getDicoveredNumbers gives null for unparsable text, and then nothing is saved or
			// shown.
			if (set != null) {
				boolean p1=set.has(n1);
				boolean p2=set.has(n2);
				String output=null;
				if (n1.equals(n2)) {
					if (p1) {
						return;
					}
					if (p2) {
						p1=false;
					} else {
						p1=true;
					}
				}
				if (!p1 && !p2) {
					output = "Discovered new prime numbers: " + n1 + " and " + n2;
				} else if (!p1) {
					output = "Discovered new prime number: "+ n1;
				} else if (!p2) {
					output = "Discovered new prime number: "+ n2;
				}

				// Both keys are put even if one existed, which rewrites it with the same value;
				// any exception thrown here is caught and ignored.
				if (output != null) {					
					set.put(n1, n1);
					set.put(n2, n2);
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putString("NUMBERS", set.toString());
					editor.commit();
					Toast.makeText(context, output, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * A missing key parses the default to an empty object; stored text that is not valid JSON
	 * returns null.
	 */
	public static JSONObject getDicoveredNumbers() {
		String str = mSettings.getString("NUMBERS", "{}");
		JSONObject json = null;
		try {
			json = new JSONObject(str);
		} catch (JSONException e) {
		}
		return json;
	}
}
