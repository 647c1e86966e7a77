// Stand-in for the banner ad SDK's click listener, under the SDK's own short name.
package net.miidi.ad.banner;

public interface g_2 {
	/** Called when the banner is clicked. */
	void a();
}
