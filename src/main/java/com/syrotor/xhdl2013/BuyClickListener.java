/*
 * Handles the buy button of the points dialog, deciding from the balance already held in
 * activity.points and writing the purchase both to the Adkey2 preferences and to the running
 * activity.
 */
package com.syrotor.xhdl2013;

import android.content.DialogInterface;
import android.content.SharedPreferences.Editor;

import net.miidi.ad.wall.AdWall;

final class BuyClickListener implements DialogInterface.OnClickListener {
	/**
	 * Points the full version costs, as the ponitreq string says.
	 */
	static final int PRICE = 100;
	private MainActivity activity;
	
	BuyClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		// With enough points the full version is bought: "Adkey2" 5 is read as such at every launch.
		// Otherwise the gate stays: message 2 shows the points dialog again once the click has
		// dismissed it.
		if (activity.points >= PRICE) {
			// activity.points is not fetched here, so it holds whatever balance the activity last
			// stored; a balance of exactly PRICE is enough.
			AdWall.spendPoints(activity, PRICE);
			Editor editor = activity.getSharedPreferences("Adkey2", MainActivity.MODE_PRIVATE).edit();
			editor.putInt("Adkey2", 5);
			// commit writes at once, so the value is stored before any later launch reads it.
			editor.commit();
			activity.dAd = 5;
		} else {
			activity.handler.sendEmptyMessage(2);
		}
	}

}
