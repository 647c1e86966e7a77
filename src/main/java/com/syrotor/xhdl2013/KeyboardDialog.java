/*
 * Shows the direction-key overlay and turns multi-touch input on it, and on the action-key
 * overlay, into key events for the game's web view. handleTouch converts each pointer that goes
 * down to screen coordinates and hit-tests every button of both overlays. A hit highlights the
 * button, sets its pressed flag and pointer id, and dispatches a key-down. When a pointer lifts,
 * only buttons pressed by that same pointer id are released with a key-up, so several fingers can
 * hold different buttons at once. Button views and press state are static and shared with
 * ActionKeysDialog, so both overlays must have been shown, and so created, before touches are
 * handled.
 */
package com.syrotor.xhdl2013;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public final class KeyboardDialog extends Dialog {
	
	
	/**
	 * Static so the static touch code can reach them without an instance; assigned in onCreate,
	 * when the dialog is first shown.
	 */
	private static ImageView rightButton;
	private static ImageView upButton;
	private static ImageView downButton;
	/**
	 * Each button keeps a pressed flag and the id of the pointer that pressed it; -1 never equals
	 * a MotionEvent pointer id, so a button that was never pressed cannot be released.
	 */
	private static boolean rightPressed = false;
	private static int rightPointer = -1;
	private static boolean upPressed = false;
	private static int upPointer = -1;
	private static boolean downPressed = false;
	private static int downPointer = -1;
	private static ImageView leftButton;
	private static boolean leftPressed = false;
	private static int leftPointer = -1;

	/**
	 * Applies the dialog theme and pins the overlay to the top-right corner, 50 pixels down from
	 * the top edge.
	 */
	public KeyboardDialog(Context context) {
		super(context, R.style.dialog);
		setUpOverlay(getWindow(), Gravity.TOP|Gravity.RIGHT, 50);
	}
	
	/**
	 * Makes a key overlay's window untitled, see-through and placed at gravity, y pixels in. Also
	 * used by ActionKeysDialog.
	 */
	static void setUpOverlay(Window wd, int gravity, int y) {
		// requestFeature must run before any content is set, which is why this is called from the
		// constructors, ahead of onCreate's setContentView.
		wd.requestFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams lps=wd.getAttributes();
		// FLAG_NOT_TOUCH_MODAL lets touches outside the overlay's own area pass through to the
		// game window behind it.
		wd.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL , WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		// Clearing FLAG_DIM_BEHIND keeps the game undimmed while the keys are shown.
		wd.setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		wd.setAttributes(lps);
		
		lps.gravity=gravity;
		lps.x=0;
		lps.y=y;
		lps.dimAmount=0;
		// The attributes object is the window's own, so these values apply when the dialog is
		// shown; alpha 0.7 leaves the keys partly see-through.
		lps.alpha=0.7f;
	}
	
	/**
	 * Offers the lifted pointer id to every button of both overlays; each one releases only if
	 * that same pointer pressed it, so buttons held by other fingers stay down.
	 */
	private final static void releaseAll(int id) {
		releaseButton(leftButton,id);
		releaseButton(rightButton,id);
		releaseButton(upButton,id);
		releaseButton(downButton,id);
		releaseButton(ActionKeysDialog.button1,id);
		releaseButton(ActionKeysDialog.button2,id);
		releaseButton(ActionKeysDialog.button3,id);
		releaseButton(ActionKeysDialog.button4,id);
		releaseButton(ActionKeysDialog.button5,id);
		releaseButton(ActionKeysDialog.button6,id);
	}
	
	/**
	 * Hit-tests one screen point against all ten buttons; each button runs its own bounds test, so
	 * the point presses any button that contains it.
	 */
	private final static void pressAll(int x, int y, int id) {
		pressButton(leftButton,x,y,id);
		pressButton(rightButton,x,y,id);
		pressButton(upButton,x,y,id);
		pressButton(downButton,x,y,id);
		pressButton(ActionKeysDialog.button1,x,y,id);
		pressButton(ActionKeysDialog.button2,x,y,id);
		pressButton(ActionKeysDialog.button3,x,y,id);
		pressButton(ActionKeysDialog.button4,x,y,id);
		pressButton(ActionKeysDialog.button5,x,y,id);
		pressButton(ActionKeysDialog.button6,x,y,id);
	}

	/**
	 * Event coordinates are relative to the touched window, so they are converted to screen
	 * coordinates to compare them with getLocationOnScreen bounds from either overlay.
	 */
	public final static void handleTouch(MotionEvent event) {
		// Raw minus local position of the primary pointer gives the window's screen offset, which
		// holds for every pointer in the window; for example raw x 900 and local x 100 give 800,
		// so a second pointer at local x 40 maps to 840.
		int displacementX = (int) event.getRawX() - (int) event.getX();
		int displacementY = (int) event.getRawY() - (int) event.getY();
		int x[] = new int[event.getPointerCount()];
		int y[] = new int[event.getPointerCount()];
		// getActionIndex picks the pointer that went down or up; its id, unlike the index, stays
		// fixed for the whole gesture, so it is what ties a release to its press.
		int index = event.getActionIndex();
		int id = event.getPointerId(index);
		Log.v("Index",Integer.toString(index));
		for (int i = 0; i < x.length; i++) {
			x[i] = (int) event.getX(i) + displacementX;
			y[i] = (int) event.getY(i) + displacementY;
			Log.v("x[" + i + "]", Integer.toString(x[i]));
			Log.v("y[" + i + "]", Integer.toString(y[i]));
			Log.v("id[" + i + "]", Integer.toString(event.getPointerId(i)));
		}
		// Masking strips the pointer-index bits, so a second or third finger's down or up matches
		// the POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 第一点着屏
		case MotionEvent.ACTION_DOWN:
			Log.v("点1", "点1下");
			pressAll(x[index],y[index],id);
			break;
		// 其余点着屏
		case MotionEvent.ACTION_POINTER_DOWN:
			Log.v("点2", "点2下");
			pressAll(x[index],y[index],id);
			break;
		// 滑屏
		case MotionEvent.ACTION_MOVE:
			// Moves are ignored: a finger that slides off a button keeps it held until lifted, and
			// sliding onto another button does not press it.
			Log.v("MOVE", "MOVE");
			break;
		// 第一点松屏
		case MotionEvent.ACTION_UP:
			Log.v("点1", "点1上");
			releaseAll(id);
			break;
		// 其余点松屏
		case MotionEvent.ACTION_POINTER_UP:
			Log.v("点2", "点2上");
			releaseAll(id);
			break;
		// 有新点触屏
		case MotionEvent.ACTION_POINTER_2_DOWN:
		    Log.v("点3", "点3下");
			pressAll(x[index],y[index],id);
		    break;
		// 有点松屏
		case MotionEvent.ACTION_POINTER_2_UP:
	        Log.v("点3", "点3上");
			releaseAll(id);
	        break;
		}
	}
	
	/**
	 * Picks the flag pair by view id, so one method serves the buttons of both overlays; the
	 * key-up goes out only while the flag is set and the pointer matches, so a repeated release
	 * sends nothing. Right, left, up and down map to D, A, W and S.
	 */
	private static void releaseButton(ImageView view,int i) {
		switch (view.getId()) {
		case R.id.Btn_Right:
			if (i == rightPointer && rightPressed == true) {
				// The highlight is reset before the key-up is dispatched; every case below follows
				// the same order.
				view.setBackgroundResource(R.drawable.background_normal);
				rightPressed = false;
				MainActivity.webView.dispatchKeyEvent(new KeyEvent(
					KeyEvent.ACTION_UP, KeyEvent.KEYCODE_D));
				}
			break;
		case R.id.Btn_Left:
			if (i == leftPointer && leftPressed == true) {
				view.setBackgroundResource(R.drawable.background_normal);
				leftPressed = false;
				MainActivity.webView.dispatchKeyEvent(new KeyEvent(
					KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
				}
			break;
		case R.id.Btn_Up:
			if (i == upPointer && upPressed == true) {
				view.setBackgroundResource(R.drawable.background_normal);
				upPressed = false;
				MainActivity.webView.dispatchKeyEvent(new KeyEvent(
					KeyEvent.ACTION_UP, KeyEvent.KEYCODE_W));
				}
			break;
		case R.id.Btn_Down:
			if (i == downPointer && downPressed == true) {
				view.setBackgroundResource(R.drawable.background_normal);
				downPressed = false;
				MainActivity.webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_S));
				}
			break;
		// The action buttons keep their flags and pointer ids in ActionKeysDialog's static fields,
		// and are updated here the same way.
		case R.id.Btn_1:
			if (i == ActionKeysDialog.button1Pointer && ActionKeysDialog.button1Pressed == true) {
				view.setBackgroundResource(R.drawable.background_normal);
				ActionKeysDialog.button1Pressed = false;
				MainActivity.webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_J));
				}
			break;
			case R.id.Btn_2:
				if (i == ActionKeysDialog.button2Pointer && ActionKeysDialog.button2Pressed == true) {
					view.setBackgroundResource(R.drawable.background_normal);
					ActionKeysDialog.button2Pressed = false;
					MainActivity.webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
						KeyEvent.KEYCODE_K));
					}
				break;
			case R.id.Btn_3:
				if (i == ActionKeysDialog.button3Pointer && ActionKeysDialog.button3Pressed == true) {
					view.setBackgroundResource(R.drawable.background_normal);
					ActionKeysDialog.button3Pressed = false;
					MainActivity.webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
						KeyEvent.KEYCODE_M));
					}
				break;
			case R.id.Btn_4:
				if (i == ActionKeysDialog.button4Pointer && ActionKeysDialog.button4Pressed == true) {
					view.setBackgroundResource(R.drawable.background_normal);
					ActionKeysDialog.button4Pressed = false;
					MainActivity.webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
						KeyEvent.KEYCODE_N));
					}
				break;
			case R.id.Btn_5:
				if (i == ActionKeysDialog.button5Pointer && ActionKeysDialog.button5Pressed == true) {
					view.setBackgroundResource(R.drawable.background_normal);
					ActionKeysDialog.button5Pressed = false;
					MainActivity.webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
						KeyEvent.KEYCODE_N));
					}
				break;
			case R.id.Btn_6:
				if (i == ActionKeysDialog.button6Pointer && ActionKeysDialog.button6Pressed == true) {
					view.setBackgroundResource(R.drawable.background_normal);
					ActionKeysDialog.button6Pressed = false;
					MainActivity.webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
							KeyEvent.KEYCODE_SPACE));
					}
				break;
		}
	}


	/**
	 * Bounds come from the view's screen position plus its size and include all four edges; for
	 * example a view at (100, 200) sized 80 by 80 covers x 100 to 180 and y 200 to 280, so a touch
	 * at (180, 250) hits it.
	 */
	private static void pressButton(ImageView view, int x, int y, int i) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x1 = location[0];
		Log.v("location[0]",Integer.toString(location[0]));
		Log.v("x1",Integer.toString(x1));
		int x2 = x1 + view.getWidth();
		Log.v("x2",Integer.toString(x2));
		int y1 = location[1];
		Log.v("location[1]",Integer.toString(location[1]));
		Log.v("y1",Integer.toString(y1));
		int y2 = y1 + view.getHeight();
		Log.v("y2",Integer.toString(y2));
		if ((x >= x1 & x <= x2 & y >= y1 & y <= y2)) {
			// A hit always re-highlights the button and re-sends key-down, even if it is already
			// held, and the new pointer id replaces the old one, so only the latest finger can
			// release it.
			view.setBackgroundResource(R.drawable.background_down);
			switch (view.getId()) {
			case R.id.Btn_Right:
				rightPressed = true;
				rightPointer = i;
				MainActivity.webView.dispatchKeyEvent(new KeyEvent(
						KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_D));
				break;
			case R.id.Btn_Left:
				leftPressed = true;
				leftPointer = i;
				MainActivity.webView.dispatchKeyEvent(new KeyEvent(
						KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
				break;
			case R.id.Btn_Up:
				upPressed = true;
				upPointer = i;
				MainActivity.webView.dispatchKeyEvent(new KeyEvent(
						KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_W));
				break;
			case R.id.Btn_Down:
				downPressed = true;
				downPointer = i;
				MainActivity.webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_S));
				break;
			
			case R.id.Btn_1:
				ActionKeysDialog.button1Pressed = true;
				ActionKeysDialog.button1Pointer = i;
				MainActivity.webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_J));
				break;
			case R.id.Btn_2:
				ActionKeysDialog.button2Pressed = true;
				ActionKeysDialog.button2Pointer = i;
				MainActivity.webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_K));
				break;
			case R.id.Btn_3:
				ActionKeysDialog.button3Pressed = true;
				ActionKeysDialog.button3Pointer = i;
				MainActivity.webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_M));
				break;
			case R.id.Btn_4:
				ActionKeysDialog.button4Pressed = true;
				ActionKeysDialog.button4Pointer = i;
				MainActivity.webView.dispatchKeyEvent(new KeyEvent(
						KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_N));
				break;
			case R.id.Btn_5:
				ActionKeysDialog.button5Pressed = true;
				ActionKeysDialog.button5Pointer = i;
				MainActivity.webView.dispatchKeyEvent(new KeyEvent(
						KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_N));
				break;
			case R.id.Btn_6:
				ActionKeysDialog.button6Pressed = true;
				ActionKeysDialog.button6Pointer = i;
				MainActivity.webView.dispatchKeyEvent(new KeyEvent(
						KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
				break;
			}
		}

	}
	
	/**
	 * The layout and views are set up here rather than in the constructor because onCreate runs
	 * only when the dialog is first shown; pressAll and releaseAll read these fields.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dirkeyboard);
		rightButton = findViewById(R.id.Btn_Right);
		upButton = findViewById(R.id.Btn_Up);
		downButton = findViewById(R.id.Btn_Down);
		leftButton = findViewById(R.id.Btn_Left);
	}
	
	/**
	 * Returning true consumes every touch on this overlay, so the rest of each gesture keeps
	 * arriving here.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		handleTouch(event);
		return true;
	}	
	
}
