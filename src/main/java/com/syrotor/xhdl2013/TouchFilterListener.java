/*
 * Consumes move events on the game WebView so drags never reach the page; every other action
 * returns false and is handled normally.
 */
package com.syrotor.xhdl2013;

import android.view.MotionEvent;
import android.view.View;

final class TouchFilterListener implements View.OnTouchListener {
	private MainActivity activity;
	
	TouchFilterListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		}
		return false;
	}

}
