/*
 * Robolectric tests of the launch counters kept in the Adkey, Adkey1 and Adkey2 preferences: how
 * dAd and the stored values move over several launches, when the banner and the offers menu item
 * appear, and what a banner click does. Launches within one test share the preferences, so each
 * test sets a stored value and then launches to see the next step. Robolectric starts every test
 * with empty preferences, and the @After method interrupts the timer threads the launches started.
 */
package com.syrotor.xhdl2013;

import static com.syrotor.xhdl2013.Launches.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import net.miidi.ad.banner.AdView;
import net.miidi.ad.wall.AdWallActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CountdownAndAdsTest {
	@After
	public void stopTimers() {
		Launches.stopTimers();
	}

	@Test
	public void freeLaunchesCountDownFromEightAndStopAtZero() {
		// Fresh preferences, so this is the first launch: the test name gives 8 as the start, and
		// one launch leaves 7.
		MainActivity first = Launches.launch().get();
		assertEquals(7, first.dAd);
		assertEquals(7, prefs("Adkey").getInt("Adkey", -1));
		assertNull(banner(first));
		assertEquals(2, menu(first).size());

		// A stored 1 is the last step: the next launch reaches 0, and a later one stays at 0
		// instead of going negative.
		prefs("Adkey").edit().putInt("Adkey", 1).commit();
		assertEquals(0, Launches.launch().get().dAd);
		assertEquals(0, Launches.launch().get().dAd);
		// A stored 9, above the start of 8, is not counted down: the launch sets both dAd and the
		// stored value to 0.
		prefs("Adkey").edit().putInt("Adkey", 9).commit();
		assertEquals(0, Launches.launch().get().dAd);
		assertEquals(0, prefs("Adkey").getInt("Adkey", -1));
	}

	@Test
	public void adkey2DecidesHoldOfferAndFullVersion() {
		// Adkey2 4 moves counting to a second counter in Adkey1, which this launch sets to 49, and
		// adds menu item 1.
		prefs("Adkey2").edit().putInt("Adkey2", 4).commit();
		MainActivity holding = Launches.launch().get();
		assertTrue(holding.ifHoldOffer);
		assertEquals(49, holding.dAd);
		assertEquals(49, prefs("Adkey1").getInt("Adkey1", -1));
		assertNotNull(menu(holding).findItem(1));

		// Adkey2 5 makes dAd 5, the same value BuyClickListener stores on a purchase.
		prefs("Adkey2").edit().putInt("Adkey2", 5).commit();
		assertEquals(5, Launches.launch().get().dAd);

		// Adkey2 6 clears Adkey2 and Adkey to 0 and turns ifHoldOffer off.
		prefs("Adkey2").edit().putInt("Adkey2", 6).commit();
		prefs("Adkey").edit().putInt("Adkey", 4).commit();
		MainActivity reset = Launches.launch().get();
		assertEquals(0, reset.dAd);
		assertFalse(reset.ifHoldOffer);
		assertEquals(0, prefs("Adkey2").getInt("Adkey2", -1));
		assertEquals(0, prefs("Adkey").getInt("Adkey", -1));
	}

	@Test
	public void fromThreeTheBannerAndOfferItemShow() {
		// A stored 3 counts down to 2, and per the test name this is the point where the banner
		// and the offers item appear.
		prefs("Adkey").edit().putInt("Adkey", 3).commit();
		MainActivity activity = Launches.launch().get();
		assertEquals(2, prefs("Adkey").getInt("Adkey", -1));

		banner(activity).performClick();
		assertEquals(activity.getString(R.string.click), ShadowToast.getTextOfLatestToast());

		Menu menu = menu(activity);
		// menu() has already prepared once; preparing again must not add the offers item a second
		// time, so the count stays 3.
		activity.onPrepareOptionsMenu(menu);
		assertEquals(3, menu.size());
		// Item 1 opens the ad wall's offers screen, read back as the next started activity.
		shadowOf(activity).clickMenuItem(1);
		assertEquals(AdWallActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Runs create and then prepare, the order the framework uses, so items added in either step
	 * are counted.
	 */
	private static Menu menu(MainActivity activity) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	/**
	 * Looks only at the direct children of the content frame; null means no banner was added
	 * there.
	 */
	private static View banner(MainActivity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof AdView) {
				return content.getChildAt(i);
			}
		}
		return null;
	}
}
