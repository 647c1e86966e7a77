// Stand-in for the push ad SDK, which no package registry serves: a request only logs that it was made.
package net.crazymedia.iad;

import android.util.Log;

public final class AdPush {
	private AdPush() {}

	public static void getPushAd() {
		Log.i("AdPush", "push ad requested");
	}
}
