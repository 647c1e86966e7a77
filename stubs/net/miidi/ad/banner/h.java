// Stand-in for the banner ad SDK's set-up, under the SDK's own short name: it only logs.
package net.miidi.ad.banner;

import android.content.Context;
import android.util.Log;

public final class h {
	private h() {}

	public static void a(Context context, String appId, String appSecret) {
		Log.i("AdView", "banner ads set up for " + context.getPackageName());
	}
}
