/*
 * Neutral button of the points dialog; it passes the activity to AdWall as its notifier and does
 * not finish it, so the game resumes when the offers screen closes.
 */
package com.syrotor.xhdl2013;

import android.content.DialogInterface;

import net.miidi.ad.wall.AdWall;

final class DownClickListener implements DialogInterface.OnClickListener {
	private MainActivity activity;
	
	DownClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// Opens the ad wall's offers, where points are earned.
		AdWall.showAppOffers(activity);
	}

}
