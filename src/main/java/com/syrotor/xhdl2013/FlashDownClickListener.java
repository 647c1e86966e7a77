/*
 * Positive button of the Flash prompt: it starts an ACTION_VIEW intent on a market: URI and leaves
 * the activity open, so DialogsTest sees the prompt again on the next resume.
 */
package com.syrotor.xhdl2013;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class FlashDownClickListener implements DialogInterface.OnClickListener {
	private MainActivity activity;
	
	FlashDownClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// Opens the store page of the Flash player.
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.adobe.flashplayer")));
	}

}
