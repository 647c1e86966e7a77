/*
 * Handles the exit prompt's cancel button: when dAd is zero, cancelling opens the points dialog
 * rather than simply returning to the game.
 */
package com.syrotor.xhdl2013;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	private MainActivity activity;
	
	ExitConfirmListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.dAd == 0) {
			activity.showPointsDialog();
		}
	}

}
