package com.syrotor.xhdl2013;

import android.view.View;

final class SwitcherClickListener implements View.OnClickListener {
	private MainActivity activity;
	
	SwitcherClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	
	public final void onClick(View v) {
		// Toggles both overlays. keysShown is set in showKeys and cleared here or when the
		// overlays are dismissed.
		if (!activity.keysShown) {
			activity.showKeys();
		} else {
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
