/*
 * Builds the action-key overlay and hands every touch on it to KeyboardDialog.handleTouch, so both
 * overlays feed one touch handler. The constructor sets up the window through
 * KeyboardDialog.setUpOverlay, and onCreate fills the static button views from the actionkeys
 * layout. The views stay null until onCreate has run, which Dialog does on the first show, so any
 * reader of them must wait until the overlay has been shown once.
 */
package com.syrotor.xhdl2013;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Transparent overlay dialog with the six action buttons, placed at the bottom left so it does not
 * cover KeyboardDialog. Its button views and press state are static and read by KeyboardDialog,
 * which turns the touches of both overlays into key events.
 */
public final class ActionKeysDialog extends Dialog {

	/**
	 * Static, so every instance shares them and each onCreate overwrites them with the newest
	 * dialog's views.
	 */
	static ImageView button1;
	static ImageView button2;
	static ImageView button3;
	static ImageView button4;
	static ImageView button5;
	static ImageView button6;
	static boolean button1Pressed = false;
	static boolean button2Pressed = false;
	static boolean button3Pressed = false;
	static boolean button4Pressed = false;
	static boolean button5Pressed = false;
	static boolean button6Pressed = false;
	/**
	 * Pointer id that pressed the button, or -1 before any press.
	 */
	static int button1Pointer = -1;
	/**
	 * KeyOverlaysTest expects lifting one finger to release only its own button, which is why each
	 * button keeps its own pointer id.
	 */
	static int button2Pointer = -1;
	static int button3Pointer = -1;
	static int button4Pointer = -1;
	static int button5Pointer = -1;
	static int button6Pointer = -1;

	public ActionKeysDialog(Context context) {
		super(context, R.style.dialog);
		KeyboardDialog.setUpOverlay(getWindow(), Gravity.BOTTOM|Gravity.LEFT, 0);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actionkeys);
		button1 = findViewById(R.id.Btn_1);
		button2 = findViewById(R.id.Btn_2);
		button3 = findViewById(R.id.Btn_3);
		button4 = findViewById(R.id.Btn_4);
		button5 = findViewById(R.id.Btn_5);
		button6 = findViewById(R.id.Btn_6);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		KeyboardDialog.handleTouch(event);
		// Returning true marks every touch as handled here, including one that lands on no button,
		// so Dialog's default touch handling never runs.
		return true;
	}
}
