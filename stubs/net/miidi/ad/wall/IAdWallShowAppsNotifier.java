// Stand-in for the ad wall SDK's callback interface.
package net.miidi.ad.wall;

public interface IAdWallShowAppsNotifier {
	void onShowApps();

	void onDismissApps();
}
