// Stand-in for the ad wall SDK's callback interface.
package net.miidi.ad.wall;

public interface IAdWallAwardPointsNotifier {
	void onAwardPoints(String currency, int points);

	void onFailAwardPoints();
}
