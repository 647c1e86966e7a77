/*
 * Positive button of the back-key quit dialog; its negative button keeps the game running and, at
 * the points gate, shows the points dialog instead.
 */
package com.syrotor.xhdl2013;

import android.content.DialogInterface;

final class QuitConfirmListener implements DialogInterface.OnClickListener {
	private MainActivity activity;
	
	QuitConfirmListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// Quits; onPause then blanks the page.
		activity.finish();
	}

}
