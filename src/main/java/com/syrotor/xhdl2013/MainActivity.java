/*
 * Hosts the game page in a full-screen landscape WebView, sets up the ad SDKs, and manages the
 * on-screen key overlays and a points prompt. onCreate updates launch counters kept in
 * SharedPreferences to derive dAd. That value decides whether banner and push ads are added and
 * whether the offer menu item appears, and, when zero, lets MainHandler, ExitConfirmListener and
 * onResume show the points dialog. The overlays and the Switcher button are toggled through
 * showKeys, SwitcherClickListener and OverlayDismissListener, which share keysShown. The static
 * webView receives the key events sent by KeyboardDialog, so onCreate must set it before any
 * overlay gets touches.
 */
package com.syrotor.xhdl2013;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.List;

import net.crazymedia.iad.AdPush;
import net.crazymedia.iad.AdPushManager;
import net.miidi.ad.banner.AdView;
import net.miidi.ad.banner.g_2;
import net.miidi.ad.wall.AdWall;
import net.miidi.ad.wall.AdWallManager;
import net.miidi.ad.wall.IAdWallAwardPointsNotifier;
import net.miidi.ad.wall.IAdWallGetPointsNotifier;
import net.miidi.ad.wall.IAdWallShowAppsNotifier;
import net.miidi.ad.wall.IAdWallSpendPointsNotifier;

public class MainActivity extends Activity implements g_2,
		IAdWallAwardPointsNotifier, IAdWallGetPointsNotifier,
		IAdWallShowAppsNotifier, IAdWallSpendPointsNotifier {
	/**
	 * Package-private, like actionDialog and Switcher, so the listener classes can dismiss the
	 * overlays and update the label.
	 */
	KeyboardDialog		keyboard;
	/**
	 * Static so KeyboardDialog's static touch code can dispatch key events to the page without
	 * holding the activity.
	 */
	public static WebView		webView;

	/**
	 * Text of the last point balance, inserted into dialog 1; set to "?" after a failed fetch and
	 * null before any callback arrives.
	 */
	private String		pts;
	private MenuItem	mFAQ;
	private MenuItem	mOffer;
	private MenuItem	mKey;
	
	

	/**
	 * Created while the activity is constructed on the main thread, so messages posted from the
	 * delay thread are handled on the UI thread.
	 */
	Handler handler = new MainHandler(this);
	boolean	keysShown	= false;
	private Thread	delayedStartThread	= new Thread(new DelayedStartRunnable(this));

	public boolean	ifUp	= false;

	public boolean ifHoldOffer = false;
	
	private boolean hasMenu = true;
	private boolean BD = true;
	
	/**
	 * Result of the counter logic in onCreate; zero is the value that enables the points prompts.
	 */
	public int dAd = 0;
	
	private int count = 0;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.main);

		AdPushManager.init(this, "YOUR_APP_ID", "YOUR_APP_SECRET", false);
		AdWallManager.init(this, "YOUR_APP_ID", "YOUR_APP_SECRET", false);
		net.miidi.ad.banner.h.a(this, "YOUR_APP_ID", "YOUR_APP_SECRET");
		AdWall.getPoints(this);
		

		// The Adkey2 counter decides which branch runs, and it defaults to 0 when the key is
		// missing.
		SharedPreferences preferences3 = getSharedPreferences("Adkey2",
				MODE_PRIVATE);
		dAd = preferences3.getInt("Adkey2", 0);
		
		// Adkey counts launches down from 8: first launch reads 8 and stores 7, and the eighth
		// stores 0, from then on dAd stays 0, because any value outside 1 to 8 is saved back as 0.
		if(dAd==0){
		SharedPreferences preferences2 = getSharedPreferences("Adkey",
				MODE_PRIVATE);
		dAd = preferences2.getInt("Adkey", defaultAdKey);			

		if(dAd>0&&dAd<=8){
			Editor editor2 = preferences2.edit();
			dAd--;
			editor2.putInt("Adkey", dAd);
			editor2.commit();
		}	
		else{
			dAd=0;
			Editor editor2 = preferences2.edit();
			editor2.putInt("Adkey", dAd);
			editor2.commit();
		}	
		}
		
		else{
			// When Adkey2 is 1 to 4, the offer item is held open and dAd is replaced by the Adkey1
			// counter, which counts down from 50 in the same way; 5 keeps dAd at 5, and any other
			// value resets both Adkey2 and Adkey to 0.
			if(dAd>0&&dAd<=4){
				ifHoldOffer=true;
				SharedPreferences preferences2 = getSharedPreferences("Adkey1",
						MODE_PRIVATE);
				dAd = preferences2.getInt("Adkey1", defaultAdKey1);				
				
				if(dAd>0&&dAd<=50){
					Editor editor2 = preferences2.edit();
					dAd--;
					editor2.putInt("Adkey1", dAd);
					editor2.commit();
				}	
				else{
					dAd=0;
					Editor editor2 = preferences2.edit();
					editor2.putInt("Adkey1", dAd);
					editor2.commit();
				}					
			}				
			else if(dAd==5){
			}
			else {
				dAd=0;
				Editor editor2 = preferences3.edit();
				editor2.putInt("Adkey2", dAd);
				editor2.commit();
				SharedPreferences preferences2 = getSharedPreferences("Adkey",
						MODE_PRIVATE);
				Editor editor3 = preferences2.edit();
				editor3.putInt("Adkey", dAd);
				editor3.commit();
			}	
		}	
		
		
		/**
		 * 支持Flash
		 */
		webView = findViewById(R.id.webView01);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginsEnabled(true);
		webView.getSettings().setPluginState(PluginState.ON);
		// Move events are consumed before they reach the WebView, so drags never scroll the page
		// while taps still pass through.
		webView.setOnTouchListener(new TouchFilterListener(this));
		
		// With BD set, ads are added only when dAd is 3 or less; for example dAd 5 from the Adkey2
		// branch skips them.
		if (dAd <= 3) {
			AdPush.getPushAd();
			addBannerAd();
		}
		else{
			if(!BD){
				AdPush.getPushAd();	
				addBannerAd();
			}
		}			
		// After five seconds this posts message 1, which shows the points dialog only while start
		// is true and dAd is 0.
		delayedStartThread.start();
		keyboard = new KeyboardDialog(this);		
		actionDialog = new ActionKeysDialog(this);
		// The dismiss listener is on the action overlay only; dismissing it also closes the
		// direction overlay and resets the switcher label.
		actionDialog.setOnDismissListener(new OverlayDismissListener(this));
		Switcher = findViewById(R.id.Switcher);
		Switcher.setText(R.string.keyon);
		Switcher.setOnClickListener(new SwitcherClickListener(this));

		// The page loads last, after the overlays and listeners it relies on exist.
		webView.loadUrl("file:///android_asset/game/index.html");
	}

	public void onAwardPoints(String currency, int points) {}

	/**
	 * 创建菜单
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		mFAQ = menu.add(0, 0, 0, R.string.help);
		mFAQ.setIcon(android.R.drawable.ic_menu_help);
		mKey = menu.add(0, 2, 0, R.string.keyon);
		mKey.setIcon(android.R.drawable.ic_menu_manage);
		return true;
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public void onDismissApps() {}

	public void onFailAwardPoints() {}

	public void onFailReceivePoints() {
		pts = "?";
	}

	public void onFailSpendPoints() {}

	/**
	 * 监听菜单的点击
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids match the items added in the two menu callbacks: 0 help, 1 offer wall, 2 show keys;
		// item 2 calls showKeys even when the keys are already visible.
		switch (item.getItemId()) {
			case 0:
				AlertDialog.Builder d = new AlertDialog.Builder(this);
				d.setCancelable(false)
						.setTitle(R.string.prompt)
						.setNeutralButton(R.string.confirm,
								new HelpConfirmListener(this));
				d.setMessage(R.string.detail);
				d.show();
				break;
			case 1:
				AdWall.showAppOffers(this);
				break;
			case 2:
				showKeys();
				break;
		}
		return false;
	}

	/**
	 * 退出
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true keeps the back key from finishing the activity; only the quit button in
		// this prompt leads to exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder d = new AlertDialog.Builder(MainActivity.this);
			d.setCancelable(false)
					.setTitle(R.string.prompt)
					.setMessage(R.string.quit_desc)
					.setNegativeButton(R.string.cancel,
							new ExitConfirmListener(this))
					.setPositiveButton(R.string.confirm,
							new QuitConfirmListener(this)).show();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU
				&& event.isLongPress()) {
			// A long press on menu is swallowed so it does nothing.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	protected void onPause() {
		super.onPause();
		// pauseTimers pauses the JavaScript timers of all WebViews in the process, not only this
		// one, and onResume resumes them.
		webView.pauseTimers();
		if (isFinishing()) {
			// When finishing, the page is blanked and the WebView is detached by replacing the
			// content view, so the game stops at once.
			webView.loadUrl("about:blank");
			setContentView(new FrameLayout(this));
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = null;
		switch (id){
			case 1:
				builder = new AlertDialog.Builder(this);
				builder.setCancelable(false)
						.setTitle(R.string.prompt)
						.setPositiveButton(R.string.buy,
								new BuyClickListener(this))
						.setNeutralButton(R.string.down,
								new DownClickListener(this))
						.setNegativeButton(R.string.quit,
								new QuitClickListener(this))
						.setMessage(R.string.ponitreq);
				dialog = builder.create();
				break;
			case 2:
				builder = new AlertDialog.Builder(this);
				builder.setCancelable(false)
						.setTitle(R.string.prompt)
						.setPositiveButton(R.string.flash_down,
								new FlashDownClickListener(this))
						.setNegativeButton(R.string.quit,
								new FlashQuitClickListener(this))
						.setMessage(R.string.flashreq);
				dialog = builder.create();
				break;
		}
		return dialog;
	}
	
	@Override
	public void onPrepareDialog(int id, Dialog dialog) {
		switch (id){
			case 1:
				AlertDialog alertDialog = (AlertDialog) dialog;
				// Runs before every showing of dialog 1, so the message holds pts as the latest
				// points callback left it.
				alertDialog.setMessage(getResources().getString(R.string.pointnow)
									   + pts
									   + "\n"
									   + getResources().getString(R.string.ponitreq));
				break;
			default:
				break;
		}
	}
	

	/**
	 * Called before each menu display; hasMenu keeps the offer item from being added twice, but
	 * while no branch adds it, hasMenu stays true and the check repeats next time.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		if(hasMenu){
			if(BD){
				if(ifHoldOffer){
					mOffer = menu.add(0, 1, 0, R.string.offer);
					mOffer.setIcon(android.R.drawable.ic_menu_info_details);	
					hasMenu=false;
				}
				else if(dAd<=3){
					mOffer = menu.add(0, 1, 0, R.string.offer);
					mOffer.setIcon(android.R.drawable.ic_menu_info_details);	
					hasMenu=false;
				}					
			}
			else{
				mOffer = menu.add(0, 1, 0, R.string.offer);
				mOffer.setIcon(android.R.drawable.ic_menu_info_details);	
				hasMenu=false;
			}
		}
		return true;
	}

	/**
	 * Stores the balance both as text for the dialog message and as a number.
	 */
	public void onReceivePoints(String currency, int points) {
		pts = Integer.toString(points);
		this.points = points;
	}

	/**
	 * Each resume requests the points balance again and resumes the WebView timers that onPause
	 * stopped.
	 */
	protected void onResume() {
		super.onResume();
		AdWall.getPoints(this);
		webView.resumeTimers();

		boolean flash = false;
		PackageManager pm = getPackageManager();
		// Scans installed packages for the plugin's package name, compared case-insensitively; if
		// it is not found, dialog 2 is shown.
		List<ApplicationInfo> info = pm.getInstalledApplications(0);
		for (ApplicationInfo a : info) {
			if (a.packageName.equalsIgnoreCase("com.adobe.flashplayer")) {
				flash = true;
				break;
			}
		}
		if (!flash) {
			showDialog(2);
		}
		
		// start is cleared only when message 1 shows the first prompt, so before the five-second
		// delay nothing is sent here, and afterwards every resume with dAd 0 shows the prompt
		// again.
		if (!start && dAd == 0) {
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}
	public void onShowApps() {}

	public void onSpendPoints(String currency, int pointsSpent) {}

	@Override
	public final void a() {
		Toast.makeText(this, R.string.click, Toast.LENGTH_SHORT).show();
	}
	
	ActionKeysDialog actionDialog;
	Button Switcher;
	int points = 0;
	/**
	 * True until the delayed message 1 has shown the points dialog.
	 */
	public boolean start = true;
	/**
	 * Starting values for the Adkey and Adkey1 counters when their keys are missing.
	 */
	private int defaultAdKey = 8;	
	private int defaultAdKey1 = 50;	
	
	public final void showPointsDialog(){
		// The balance is requested before the dialog is shown; the message shows pts as it stands
		// when onPrepareDialog runs.
		AdWall.getPoints(MainActivity.this);
		showDialog(1);
	}
	
	final void showKeys(){
		// keysShown mirrors overlay visibility and is read by SwitcherClickListener.
		keysShown = true;
		keyboard.show();
		actionDialog.show();
		Switcher.setText(R.string.keyoff);
	}
	
	/**
	 * The banner is added on top of the existing layout, full width and centred at the top, rather
	 * than placed inside main's views.
	 */
	private void addBannerAd(){
		AdView mAdView = new AdView(this);
		mAdView.a(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = 0;
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		this.addContentView(mAdView, params);
	}
	
}
