/*
 * Robolectric tests of MainActivity's alert dialogs: help, the back-key quit dialog, the points
 * gate with its buy, offers and quit buttons, and the Flash prompt. Buttons are pressed through
 * click, which idles the main looper so that handler messages, such as the one that shows the
 * points dialog again, have run before the asserts. The newest dialog is read through
 * ShadowAlertDialog. launchAtGate stores a count of 0 before launching so that the gate is on, and
 * the Flash prompt shows on launch unless a Flash player package is installed.
 */
package com.syrotor.xhdl2013;

import static com.syrotor.xhdl2013.Launches.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;

import java.util.Arrays;

import net.miidi.ad.wall.AdWall;
import net.miidi.ad.wall.AdWallActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	@After
	public void stopTimers() {
		Launches.stopTimers();
	}

	@Test
	public void helpItemShowsTheHelpText() {
		MainActivity activity = Launches.launch().get();
		shadowOf(activity).clickMenuItem(0);
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.detail), shadowOf(help).getMessage().toString());
		click(help, DialogInterface.BUTTON_NEUTRAL);
		assertFalse(help.isShowing());
	}

	@Test
	public void backKeyConfirmFinishesAndBlanksThePage() {
		ActivityController<MainActivity> controller = Launches.launch();
		AlertDialog quit = pressBack(controller.get());
		assertEquals(controller.get().getString(R.string.quit_desc), shadowOf(quit).getMessage().toString());
		click(quit, DialogInterface.BUTTON_POSITIVE);
		assertTrue(controller.get().isFinishing());
		// Robolectric does not pause a finishing activity by itself, so the test pauses it before
		// reading the page.
		controller.pause();
		assertEquals("about:blank", shadowOf(MainActivity.webView).getLastLoadedUrl());
	}

	@Test
	public void backKeyCancelShowsThePointsDialogOnlyAtTheGate() {
		AlertDialog quit = pressBack(Launches.launch().get());
		// Without the gate, cancelling opens nothing new, so the newest dialog is still the quit
		// dialog.
		click(quit, DialogInterface.BUTTON_NEGATIVE);
		assertSame(quit, ShadowAlertDialog.getLatestAlertDialog());

		MainActivity activity = launchAtGate().get();
		// At the gate, cancelling brings up the points dialog, which shows a balance of 0 because
		// nothing has been awarded yet.
		click(pressBack(activity), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(pointsText(activity, "0"), latestMessage());
	}

	@Test
	public void pointsDialogShowsFiveSecondsAfterLaunchAndOnEachResume() throws InterruptedException {
		// Uses wall-clock time because the timer is a real thread; the loop sleeps and idles the
		// looper until a new dialog replaces the Flash prompt, and gives up after 10 s.
		long launched = System.currentTimeMillis();
		ActivityController<MainActivity> controller = launchAtGate();
		RecordingWebView page = new RecordingWebView(controller.get());
		// Replaces the static page so that the pause and resume timer calls are recorded.
		MainActivity.webView = page;
		AlertDialog flash = ShadowAlertDialog.getLatestAlertDialog();
		while (ShadowAlertDialog.getLatestAlertDialog() == flash && System.currentTimeMillis() - launched < 10000) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The points dialog must not come early: at least 5 s have passed.
		assertTrue(System.currentTimeMillis() - launched >= 5000);
		AlertDialog points = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(pointsText(controller.get(), "0"), latestMessage());

		// Dismissed first, so that isShowing afterwards proves the resume showed it again.
		points.dismiss();
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("pauseTimers", "resumeTimers"), page.sent);
		assertTrue(points.isShowing());
	}

	@Test
	public void buyUnlocksTheFullVersionOnlyWithThePrice() {
		MainActivity activity = launchAtGate().get();
		activity.showPointsDialog();
		AlertDialog points = ShadowAlertDialog.getLatestAlertDialog();
		// With 0 points the buy fails: Adkey2 is not written, and the handler's message 2 shows
		// the same dialog again.
		click(points, DialogInterface.BUTTON_POSITIVE);
		assertFalse(prefs("Adkey2").contains("Adkey2"));
		assertTrue(points.isShowing());

		// Awards exactly PRICE, so the buy is tested at the boundary where the balance just covers
		// it.
		AdWall.awardPoints(activity, BuyClickListener.PRICE);
		activity.showPointsDialog();
		click(points, DialogInterface.BUTTON_POSITIVE);
		assertFalse(points.isShowing());
		assertEquals(5, prefs("Adkey2").getInt("Adkey2", -1));
		// Fetches the balance into activity.points; 0 shows the spend took all 100 points.
		AdWall.getPoints(activity);
		assertEquals(0, activity.points);

		MainActivity next = Launches.launch().get();
		assertEquals(5, next.dAd);
		// Message 1, sent by hand, gives the Flash prompt rather than the points dialog once
		// Adkey2 is 5.
		next.handler.sendEmptyMessage(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(next.getString(R.string.flashreq), latestMessage());
	}

	@Test
	public void pointsDialogDownOpensOffersAndQuitFinishes() {
		MainActivity activity = launchAtGate().get();
		activity.showPointsDialog();
		// Neutral opens the offers screen and leaves the activity running; negative then finishes
		// it.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(AdWallActivity.class.getName(), nextStarted().getComponent().getClassName());
		activity.showPointsDialog();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failedPointsRequestReadsQuestionMark() {
		MainActivity activity = launchAtGate().get();
		ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network AdWall.getPoints reports failure, and the text shows ? where the
		// balance would be.
		shadowOf(network).setActiveNetworkInfo(null);
		activity.showPointsDialog();
		assertEquals(pointsText(activity, "?"), latestMessage());
	}

	@Test
	public void flashDialogShowsOnEachResumeUntilFlashIsInstalled() {
		ActivityController<MainActivity> controller = Launches.launch();
		MainActivity activity = controller.get();
		assertEquals(activity.getString(R.string.flashreq), latestMessage());
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// The store intent is started, but the activity is not finished.
		Intent store = nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.adobe.flashplayer", store.getDataString());

		// Pausing and resuming shows the prompt again; this time the negative button finishes the
		// activity.
		controller.pause().resume();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());

		// Installing a package with the Flash player name through the shadow PackageManager stops
		// the prompt; reset clears earlier dialogs, so null means this launch made none.
		PackageInfo flash = new PackageInfo();
		flash.packageName = "com.adobe.flashplayer";
		flash.applicationInfo = new ApplicationInfo();
		flash.applicationInfo.packageName = flash.packageName;
		shadowOf(activity.getPackageManager()).installPackage(flash);
		ShadowAlertDialog.reset();
		Launches.launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Launches with the free launches used up: dAd is 0 and the points gate is on. */
	private static ActivityController<MainActivity> launchAtGate() {
		prefs("Adkey").edit().putInt("Adkey", 0).commit();
		return Launches.launch();
	}

	private static AlertDialog pressBack(MainActivity activity) {
		// onKeyDown must report the back key as handled; otherwise the default back handling would
		// finish the activity as well.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static String pointsText(MainActivity activity, String points) {
		// For a balance of "0" this gives the pointnow text, then 0, then a line break, then the
		// ponitreq text.
		return activity.getString(R.string.pointnow) + points + "\n" + activity.getString(R.string.ponitreq);
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
