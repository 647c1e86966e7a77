// Stand-in for the banner ad SDK's view: a plain placeholder banner, a solid bar reading "Ad".
package net.miidi.ad.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context) {
		super(context);
		setText("Ad");
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.YELLOW);
		setGravity(Gravity.CENTER);
		setPadding(0, 8, 0, 8);
	}

	/** Registers the listener that a click on the banner calls. */
	public void a(final g_2 listener) {
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				listener.a();
			}
		});
	}
}
