// Stand-in for the ad wall SDK's callback interface.
package net.miidi.ad.wall;

public interface IAdWallSpendPointsNotifier {
	void onSpendPoints(String currency, int pointsSpent);

	void onFailSpendPoints();
}
