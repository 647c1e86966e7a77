/*
 * Turns messages into the points prompt on the UI thread: message 1, from the delay thread, shows
 * it once while start is set and dAd is 0; message 2, from onResume, shows it every time.
 */
package com.syrotor.xhdl2013;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {
	private MainActivity activity;
	
	MainHandler(MainActivity mainActivity) {
		activity = mainActivity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1:
				if ((activity.start) && (activity.dAd == 0)) {
					activity.showPointsDialog();
					activity.start = false;
				}
				break;
			case 2:
				activity.showPointsDialog();
				break;
		}
	}

}
