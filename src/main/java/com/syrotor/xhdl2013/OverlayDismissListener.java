/*
 * When the action-key overlay is dismissed, also closes the direction overlay, clears keysShown
 * and resets the switcher label, so the toggle state matches what is on screen.
 */
package com.syrotor.xhdl2013;

import android.content.DialogInterface;

final class OverlayDismissListener implements DialogInterface.OnDismissListener {
	private MainActivity activity;
	
	OverlayDismissListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	
	public final void onDismiss(DialogInterface dialog) {
		if (activity.keyboard != null) {
			activity.keysShown = false;
			if (activity.keyboard != null) {
				activity.keyboard.dismiss();
			}
			if (activity.actionDialog != null) {
				activity.actionDialog.dismiss();
			}
			activity.Switcher.setText(R.string.keyon);
		}
	}

}
