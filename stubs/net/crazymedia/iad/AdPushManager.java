// Stand-in for the push ad SDK, which no package registry serves: it only logs its set-up.
package net.crazymedia.iad;

import android.content.Context;
import android.util.Log;

public final class AdPushManager {
	private AdPushManager() {}

	public static void init(Context context, String appId, String appSecret, boolean testMode) {
		Log.i("AdPush", "push ads set up for " + context.getPackageName());
	}
}
