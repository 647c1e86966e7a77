/*
 * Negative button of the Flash prompt: finishing the activity closes the game without Flash being
 * installed.
 */
package com.syrotor.xhdl2013;

import android.content.DialogInterface;

final class FlashQuitClickListener implements DialogInterface.OnClickListener {
	private MainActivity activity;
	
	FlashQuitClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// Quits from the Flash player prompt.
		activity.finish();
	}

}
