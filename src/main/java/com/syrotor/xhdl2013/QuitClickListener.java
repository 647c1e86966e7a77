/*
 * Negative button of the points dialog: declining the gate closes the game instead of returning to
 * it.
 */
package com.syrotor.xhdl2013;

import android.content.DialogInterface;

final class QuitClickListener implements DialogInterface.OnClickListener {
	private MainActivity activity;
	
	QuitClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// Quits from the points dialog.
		activity.finish();
	}

}
