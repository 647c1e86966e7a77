/*
 * WebView subclass that logs calls instead of passing them to WebView: each key event adds "down
 * <code>" or "up <code>" to sent, and pauseTimers and resumeTimers add their own names.
 */
package com.syrotor.xhdl2013;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/** Records what MainActivity and the key overlays send to the page, which Robolectric drops. */
final class RecordingWebView extends WebView {
	final List<String> sent = new ArrayList<String>();

	RecordingWebView(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every action other than ACTION_DOWN is logged as up.
		sent.add((event.getAction() == KeyEvent.ACTION_DOWN ? "down " : "up ") + event.getKeyCode());
		return true;
	}

	@Override
	public void pauseTimers() {
		sent.add("pauseTimers");
	}

	@Override
	public void resumeTimers() {
		sent.add("resumeTimers");
	}
}
