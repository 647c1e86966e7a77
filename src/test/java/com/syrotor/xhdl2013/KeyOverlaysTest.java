/*
 * Robolectric tests of the two key overlays, KeyboardDialog and ActionKeysDialog. The menu item
 * and the Switcher button show and hide both overlays together and switch the button's text, and
 * multi-finger touches across both overlays become key events on the page. Each test launches
 * MainActivity and replaces the static page with a RecordingWebView, so the key events can be read
 * back in order.
 */
package com.syrotor.xhdl2013;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyOverlaysTest {
	private MainActivity activity;
	private RecordingWebView page;

	@Before
	public void launch() {
		activity = Launches.launch().get();
		page = new RecordingWebView(activity);
		MainActivity.webView = page;
	}

	@After
	public void stopTimers() {
		Launches.stopTimers();
	}

	@Test
	public void keysItemAndSwitcherShowAndHideBothOverlays() {
		Button switcher = activity.findViewById(R.id.Switcher);
		// Menu item 2 shows both overlays.
		shadowOf(activity).clickMenuItem(2);
		assertShowing(true, R.string.keyoff);

		switcher.performClick();
		assertShowing(false, R.string.keyon);

		switcher.performClick();
		assertShowing(true, R.string.keyoff);
		// Back on the action overlay hides both overlays, not just that one, and resets the
		// Switcher text; idling lets the queued dismiss callbacks run.
		activity.actionDialog.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertShowing(false, R.string.keyon);
	}

	@Test
	public void eachFingerSendsItsOwnKeyDownAndUp() {
		// Idling lets the overlays finish showing before their views are read.
		activity.showKeys();
		shadowOf(Looper.getMainLooper()).idle();
		View left = activity.keyboard.findViewById(R.id.Btn_Left);
		// Screen centres of the Left key on the keyboard overlay and of button 6 on the action
		// overlay.
		int[] a = centre(left);
		int[] b = centre(ActionKeysDialog.button6);

		touch(activity.keyboard, MotionEvent.ACTION_DOWN, a);
		// Finger 1 joins on the other overlay; the event carries both fingers, and the action is
		// ACTION_POINTER_DOWN 5 with pointer index 1 shifted by 8, which is 261.
		touch(activity.actionDialog, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a, b);
		assertEquals(R.drawable.background_down, shadowOf(left.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.background_down,
				shadowOf(ActionKeysDialog.button6.getBackground()).getCreatedFromResId());

		// Lifting finger 1 releases only button 6, and Left keeps its pressed background.
		touch(activity.actionDialog, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a, b);
		assertEquals(R.drawable.background_down, shadowOf(left.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.background_normal,
				shadowOf(ActionKeysDialog.button6.getBackground()).getCreatedFromResId());
		// Finger 0 lifts alone, on the overlay where it went down.
		touch(activity.keyboard, MotionEvent.ACTION_UP, a);

		// Left sends A and button 6 sends SPACE; keys go down in finger order, and SPACE comes up
		// before A.
		assertEquals(Arrays.asList("down " + KeyEvent.KEYCODE_A, "down " + KeyEvent.KEYCODE_SPACE,
				"up " + KeyEvent.KEYCODE_SPACE, "up " + KeyEvent.KEYCODE_A), page.sent);
		assertEquals(R.drawable.background_normal, shadowOf(left.getBackground()).getCreatedFromResId());
	}

	/**
	 * Both overlays must agree, and the Switcher reads keyoff while they show and keyon while they
	 * are hidden.
	 */
	private void assertShowing(boolean showing, int text) {
		assertEquals(showing, activity.keyboard.isShowing());
		assertEquals(showing, activity.actionDialog.isShowing());
		assertEquals(activity.getString(text),
				((Button) activity.findViewById(R.id.Switcher)).getText().toString());
	}

	private static int[] centre(View key) {
		int[] location = new int[2];
		key.getLocationOnScreen(location);
		// For example, a 100 by 40 key at (10, 20) gives (60, 40).
		return new int[] {location[0] + key.getWidth() / 2, location[1] + key.getHeight() / 2};
	}

	/** Sends a touch whose fingers, by pointer id 0, 1, stand at the given screen points. */
	private static void touch(Dialog overlay, int action, int[]... fingers) {
		// Pointer ids equal the finger indexes, so finger i keeps id i in every event of a
		// gesture.
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[fingers.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.length];
		for (int i = 0; i < fingers.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = fingers[i][0];
			coords[i].y = fingers[i][1];
		}
		long now = SystemClock.uptimeMillis();
		// Down time equals event time; meta and button state are 0, precision is 1 on both axes,
		// and device, edge flags, source and flags are 0.
		MotionEvent event = MotionEvent.obtain(now, now, action, fingers.length, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		// Goes through the dialog's normal dispatch, which ends in its onTouchEvent when no view
		// in the window takes the touch.
		overlay.dispatchTouchEvent(event);
		// Recycled because obtain takes events from a shared pool.
		event.recycle();
	}
}
