/*
 * Neutral button of the help dialog opened from menu item 0; dismissing it leaves the game
 * running.
 */
package com.syrotor.xhdl2013;

import android.content.DialogInterface;

final class HelpConfirmListener implements DialogInterface.OnClickListener {
	private MainActivity activity;
	
	HelpConfirmListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// Closes the help dialog.
		dialog.dismiss();
	}

}
