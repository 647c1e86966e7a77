// Stand-in for the ad wall SDK's callback interface.
package net.miidi.ad.wall;

public interface IAdWallGetPointsNotifier {
	void onReceivePoints(String currency, int points);

	void onFailReceivePoints();
}
