/*
 * Checks a single launch: the game page loads from the app's assets with JavaScript and plugins
 * enabled, the screen is landscape and full screen, and the Switcher starts at keyon.
 */
package com.syrotor.xhdl2013;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@After
	public void stopTimers() {
		Launches.stopTimers();
	}

	@Test
	public void launchShowsTheGamePageFullScreenInLandscape() {
		MainActivity activity = Launches.launch().get();

		assertEquals("file:///android_asset/game/index.html",
				shadowOf(MainActivity.webView).getLastLoadedUrl());
		assertTrue(MainActivity.webView.getSettings().getJavaScriptEnabled());
		assertEquals(WebSettings.PluginState.ON, MainActivity.webView.getSettings().getPluginState());
		// Both events are at (1, 1); the page reports a move as handled and a down as not handled.
		assertTrue(MainActivity.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0)));
		assertFalse(MainActivity.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		assertEquals(activity.getString(R.string.keyon),
				((Button) activity.findViewById(R.id.Switcher)).getText().toString());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		// Tests only the full-screen bit, so other window flags may also be set.
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}
}
