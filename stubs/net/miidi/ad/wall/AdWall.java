// Stand-in for the ad wall SDK, which no package registry serves. The real wall keeps each user's
// points on its server and earns them through its offers; this one keeps the balance in the app's
// preferences, starting at 0. Like the real one it fails when there is no network. Only a test
// awards points here.
package net.miidi.ad.wall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class AdWall {
	private static final String CURRENCY = "points";

	private AdWall() {}

	public static void getPoints(IAdWallGetPointsNotifier notifier) {
		if (online()) {
			notifier.onReceivePoints(CURRENCY, balance().getInt(CURRENCY, 0));
		} else {
			notifier.onFailReceivePoints();
		}
	}

	public static void spendPoints(IAdWallSpendPointsNotifier notifier, int points) {
		int balance = balance().getInt(CURRENCY, 0);
		if (online() && points <= balance) {
			balance().edit().putInt(CURRENCY, balance - points).commit();
			notifier.onSpendPoints(CURRENCY, points);
		} else {
			notifier.onFailSpendPoints();
		}
	}

	public static void awardPoints(IAdWallAwardPointsNotifier notifier, int points) {
		if (online()) {
			balance().edit().putInt(CURRENCY, balance().getInt(CURRENCY, 0) + points).commit();
			notifier.onAwardPoints(CURRENCY, points);
		} else {
			notifier.onFailAwardPoints();
		}
	}

	/** Opens the offer list, a screen of its own; the caller resumes when it is closed. */
	public static void showAppOffers(IAdWallShowAppsNotifier notifier) {
		Intent intent = new Intent(AdWallManager.context, AdWallActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AdWallManager.context.startActivity(intent);
		notifier.onShowApps();
	}

	private static SharedPreferences balance() {
		return AdWallManager.context.getSharedPreferences("adwall", Context.MODE_PRIVATE);
	}

	private static boolean online() {
		ConnectivityManager manager = (ConnectivityManager) AdWallManager.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}
}
