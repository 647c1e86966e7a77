/*
 * Waits five seconds off the UI thread, then sends message 1 to the activity's handler, which may
 * show the points dialog.
 */
package com.syrotor.xhdl2013;

import android.os.Message;

final class DelayedStartRunnable implements Runnable {
	private MainActivity activity;
	
	DelayedStartRunnable(MainActivity mainActivity) {
		activity = mainActivity;
	}
	
	public final void run() {
		try {
			Thread.sleep(5000);
			Message msg = new Message();
			msg.what = 1;
			activity.handler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
