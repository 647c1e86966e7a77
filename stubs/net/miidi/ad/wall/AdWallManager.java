// Stand-in for the ad wall SDK's set-up: it keeps the application context for AdWall.
package net.miidi.ad.wall;

import android.content.Context;

public final class AdWallManager {
	static Context context;

	private AdWallManager() {}

	public static void init(Context context, String appId, String appSecret, boolean testMode) {
		AdWallManager.context = context.getApplicationContext();
	}
}
