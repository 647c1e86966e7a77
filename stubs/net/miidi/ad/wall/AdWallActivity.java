// Stand-in for the ad wall SDK's offer list: a plain screen that says so. Back closes it.
package net.miidi.ad.wall;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public final class AdWallActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Offers");
		text.setGravity(Gravity.CENTER);
		setContentView(text);
	}
}
