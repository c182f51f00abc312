/*
 * Each test starts from freshly initialized Settings on Robolectric's empty preferences and pins
 * how values are stored and read back: scores, hints, level progress, counters, typed values with
 * change listeners, flags and the free-game offer.
 */
package lop.mos.gold;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() {
		Settings.initialize(RuntimeEnvironment.getApplication());
	}

	@Test
	public void scoreHistoryKeepsTheLowestAsBest() {
		// With no scores yet, the best score reads as -1.
		assertEquals(-1, Settings.getBestScore(), 0);
		Settings.addProgressScore(1500);
		Settings.addProgressScore(980.5);
		Settings.addProgressScore(2000);
		assertEquals(Arrays.asList(1500.0, 980.5, 2000.0), Settings.getProgressScore());
		// Best is the lowest of 1500, 980.5 and 2000, not the latest one.
		assertEquals(980.5, Settings.getBestScore(), 0);

		// Writes the raw ;-separated store directly; the entry that is not a number is skipped
		// when read.
		Settings.setValue("PROGRESS_SCORES", "12.5;abc;7");
		assertEquals(Arrays.asList(12.5, 7.0), Settings.getProgressScore());
		Settings.clearScores();
		assertTrue(Settings.getProgressScore().isEmpty());
		assertEquals(-1, Settings.getBestScore(), 0);
	}

	@Test
	public void hintsNeverGoBelowZero() {
		// A new player starts with one hint.
		assertEquals(1, Settings.getTotalHints());
		assertTrue(Settings.removeHint());
		// At zero removeHint returns false and the count stays 0.
		assertFalse(Settings.removeHint());
		assertEquals(0, Settings.getTotalHints());
		Settings.addHint();
		Settings.addHint(Settings.getHintsByPackage(Settings.HINTS_PACKAGE2));
		// 0 + 1 + 10 = 11, so HINTS_PACKAGE2 is worth 10.
		assertEquals(11, Settings.getTotalHints());
		assertEquals(5, Settings.getHintsByPackage(Settings.HINTS_PACKAGE1));
		assertEquals(30, Settings.getHintsByPackage(Settings.HINTS_PACKAGE3));
		// An unknown package gets the same 5 as HINTS_PACKAGE1.
		assertEquals(5, Settings.getHintsByPackage("unknown"));
	}

	@Test
	public void levelProgressIsStoredAndLevelZeroIsAlwaysOpen() {
		Settings.setLevelItemScore(2, 5, 80);
		Settings.setLevelItemHint(2, 5, 1);
		assertEquals(80, Settings.getLevelItemScore(2, 5));
		assertEquals(1, Settings.getLevelItemHint(2, 5));
		// An item that was never set scores 0.
		assertEquals(0, Settings.getLevelItemScore(2, 6));

		assertFalse(Settings.getLevelUnlocked(1));
		Settings.setLevelUnlocked(1, true);
		assertTrue(Settings.getLevelUnlocked(1));
		// Locking level 0 has no effect.
		Settings.setLevelUnlocked(0, false);
		assertTrue(Settings.getLevelUnlocked(0));
	}

	@Test
	public void gameStatisticsAreStored() {
		assertEquals(3, Settings.getMessageIndex());
		Settings.saveSuccessCount(1, 2, 4);
		assertArrayEquals(new int[] {1, 2, 4}, Settings.getSucesses());
		// loadSuccessCount is the sum, 1 + 2 + 4 = 7.
		assertEquals(7, Settings.loadSuccessCount());
		Settings.saveTries(9);
		Settings.saveMessageIndex(0);
		Settings.addTotalWins();
		Settings.addTotalWins();
		Settings.addTotalLosses(3);
		Settings.addOnlineScore(40);
		Settings.addOnlineScore(2);
		assertEquals(9, Settings.getTries());
		assertEquals(0, Settings.getMessageIndex());
		assertEquals(2, Settings.getTotalWins());
		assertEquals(3, Settings.getTotalLosses());
		// The online score accumulates: 40 + 2 = 42.
		assertEquals(42, Settings.getOnlineScore());
	}

	@Test
	public void playerFlagsAndValuesAreStored() {
		final List<String> heard = new ArrayList<String>();
		SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
				heard.add(key);
			}
		};
		Settings.registerPropertyChangedListener(listener);
		Settings.setValue("name", "ann");
		Settings.setValue("time", 5L);
		Settings.setValue("flag", true);
		Settings.setValue("count", 5);
		assertEquals("ann", Settings.getValue("name", ""));
		assertEquals(5L, Settings.getValue("time", 0L));
		assertEquals(true, Settings.getValue("flag", false));
		// count was stored as an int, so reading it with a long default gives the default, and
		// reading it with an int default gives null.
		assertEquals(7L, Settings.getValue("count", 7L));
		assertNull(Settings.getValue("count", 7));
		// Only the String, long and boolean writes reached the listener.
		assertEquals(Arrays.asList("name", "time", "flag"), heard);
		Settings.unregisterPropertyChangedListener(listener);

		Settings.setSoundEnabled(false);
		Settings.setBKGSoundEnabled(false);
		Settings.setGameRated(true);
		Settings.setPostedOnFacebook(true);
		Settings.setUser("player1");
		Settings.setDontSend();
		Settings.setRemoveAds(true);
		Settings.setRefreshLevelActivity(true);
		Settings.setRefreshItemsActivity(true);
		// Still 3, because the listener was removed before these setters ran.
		assertEquals(3, heard.size());

		// Reads everything back after a second initialize.
		Settings.initialize(RuntimeEnvironment.getApplication());
		assertFalse(Settings.isSoundEnabled());
		assertFalse(Settings.isBKGSoundEnabled());
		assertTrue(Settings.getGameRated() && Settings.getPostedOnFacebook() && Settings.isRemoveAds());
		assertEquals("player1", Settings.getUserName());
		assertFalse(Settings.canSend());
		Settings.setDoSend();
		assertTrue(Settings.canSend());
		assertTrue(Settings.isRefreshLevelActivity() && Settings.isRefreshItemsActivity());
	}

	@Test
	public void freeGameOfferShrinksAndHoldsTenMinutes() {
		// The offer is one of two packages.
		assertTrue(Arrays.asList("flow.path.game", "age.analyzer").contains(Settings.getFreeGame()));
		assertFalse(Settings.getFreeGameIntalled());

		Settings.setFreeGameIntalled("flow.path.game");
		// Repeated ten times so that a random pick would show up: once flow.path.game is
		// installed, only the other package is offered.
		for (int i = 0; i < 10; i++) {
			assertEquals("age.analyzer", Settings.getFreeGame());
		}
		// Installed reads true for ten minutes after marking; with the mark 11 minutes back it
		// reads false.
		assertTrue(Settings.getFreeGameIntalled());
		Settings.setValue("free_game_installed_int", System.currentTimeMillis() - 11 * 60 * 1000);
		assertFalse(Settings.getFreeGameIntalled());

		Settings.setFreeGameIntalled("age.analyzer");
		// With both packages marked, the check reads true even when the timestamp is 0.
		Settings.setValue("free_game_installed_int", 0L);
		assertTrue(Settings.getFreeGameIntalled());
	}
}
