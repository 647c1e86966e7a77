package com.syrotor.xhdl2013;

import android.content.DialogInterface;

final class HelpConfirmListener implements DialogInterface.OnClickListener {
	private MainActivity activity;
	
	HelpConfirmListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	
	public final void onClick(DialogInterface arg0, int arg1) {
		// Closes the help dialog.
		arg0.dismiss();
	}

}
