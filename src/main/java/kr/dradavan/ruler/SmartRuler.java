/*
 * Hosts the ruler, three protractors, level and thread tools in one activity, switching between
 * them by rebuilding its layout from the stored "rulerkind" preference. onCreate counts launches,
 * runs the rate, expiry and country checks, and sets up the overlay action bar with its tool list.
 * onResume reads every setting into static fields, picks the plain or camera layout, and creates
 * and starts a fresh OrientationSensor, which onPause stops. Tool changes are persisted first,
 * then applied by calling onPause and onResume directly.
 */
package kr.dradavan.ruler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.agi.uq.nja.R;

public class SmartRuler extends SherlockActivity implements View.OnClickListener, ActionBar.OnNavigationListener {

	protected static final String TAG = "SmartRuler";

	/**
	 * The kind values double as positions in the action-bar tool list and as the stored
	 * "rulerkind" string, so their order must match R.array.entries_ruler.
	 */
	final static int KIND_RULER = 0;
	final static int KIND_PROTRACTOR_1 = 1;
	final static int KIND_PROTRACTOR_2 = 2;
	final static int KIND_PROTRACTOR_3 = 3;
	final static int KIND_LEVEL = 4;
	final static int KIND_THREAD = 5;

	final static int STATE_IDLE = 0;

	final static int SENSOR_NONE = 0;
	final static int SENSOR_ACCEL = 1;
	final static int SENSOR_MAGNETIC = 2;

	final static int ORIENT_PORTRAIT = 0;
	final static int ORIENT_LANDSCAPE = 1;

	final static int TILT_NONE = 0;
	final static int TILT_DEGREE = 1;
	final static int TILT_PERCENT = 2;
	final static int TILT_GRADIENT = 3;
	final static int TILT_MIL = 4;

	private SharedPreferences prefs;
	/**
	 * Static so that the static setters at the end can persist offsets. It is set in onCreate, so
	 * those setters need an activity to have been created.
	 */
	private static SharedPreferences.Editor editor;

	private ActionBar actionBar;
	private RulerView rulerView;
	static Preview preview;
	private SlidingDrawer slidingDrawer;
	private SubMenu subMenu;

	private int rulerKind = KIND_RULER;

	static int backColor;
	static boolean isBarOpened = true;
	static int mainTextSize = 8;
	static float deviceWidth = 0;
	static boolean isSensor30 = false;
	static boolean isMagnetic = true; 
	static boolean isCalibrateText = true;
	static boolean isVhSide = true;
	static int lengthLong = 0;
	static int distanceUnit = 0;					// 0 : metric, 1 : inch
	static float lengthScale = 1;

	static float rollZero = 0;
	static int tiltUnit = 0;

	static boolean levelTop = false;			// level meter on top
	static float roll0 = 0;						// level Roll 0
	static float pitch0 = 0;					// level Pitch 0

	static int threadType = 1;
	
	private BeepSoundPlayer soundPlayer = new BeepSoundPlayer(this);

	/**
	 * Launch counter. Besides normal launches, it also advances when the rate dialog is shown and
	 * on some periodic launches.
	 */
	static int smartCount = 0;
	static boolean smartCheck = false;
	boolean drawerOpen = false;

	/**
	 * Static for the static setters, and replaced with a new instance on every onResume. Calling a
	 * setter before the first onResume throws a NullPointerException.
	 */
	private static OrientationSensor orientationSensor;
	private float pitch90 = 89.5f;
	private boolean isOrient = true;

	private Menu menu = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();
		// These two values are read before the checks below, which both read and update them.
		smartCount = prefs.getInt("smartcount", 0);
		smartCheck = prefs.getBoolean("smartcheck", false);
		if (MsgCheck.checkState == 0 && !smartCheck) {
			editor.putBoolean("smartcheck", true);
			smartCheck = true;
		}
		
		// count only fresh launches, not recreations
		if (savedInstanceState == null) {
			// A recreation after rotation passes a non-null bundle, so it is not counted as a
			// launch.
			editor.putInt("smartcount", ++smartCount);
		}

		// rate 
		boolean smartComment = prefs.getBoolean("smartcomment", true);
		// When "smarttime" is missing, the default is the current time, so the one-day condition
		// below cannot hold until the first run stores a time in onResume.
		long smarttime = prefs.getLong("smarttime", System.currentTimeMillis());

		// The dialog is due at least a day after "smarttime", at counts 6, 9, 12 and so on.
		// Example: count 9 gives (9 - 6) % 3 = 0, so the dialog shows and the count becomes 10,
		// which breaks the cycle until the count reaches 12.
		if (smartComment && System.currentTimeMillis() > smarttime + 1000 * 60 * 60 * 24 && smartCount >= 6
				&& (smartCount - 6) % 3 == 0) {
			// The light theme is set only while the dialog is built, then the dark theme is
			// restored.
			setTheme(R.style.Theme_Sherlock_Light_DarkActionBar);
			new MenuDialogs().createRateDialog(this).show();
			setTheme(R.style.Theme_Sherlock);

			editor.putInt("smartcount", ++smartCount);
		}

		// every 10 launches
		if ((getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY) && smartCount % 10 == 2)
				|| (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY) && smartCount % 10 == 1)) {

			// quit when the version string contains "智能"
			if (this.getString(R.string.app_ruler_ver).contains("智能")) {
				// finish() alone does not stop onCreate, so System.exit ends the process at once.
				finish();
				System.exit(0);
			}

			if (smartCheck) {
				RulerDeviceUtils.saveDeviceInfo(this);
				// This extra increment shifts the count off the matching value, so the block does
				// not repeat on the next launch.
				editor.putInt("smartcount", ++smartCount);
			} else
				editor.putInt("sdkversion", Build.VERSION.SDK_INT);
		}
		// One commit writes every edit made so far in onCreate.
		editor.commit();

		RulerDeviceUtils.logPowerState(0);

		// country check
		String simCountryIso = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
				.getNetworkCountryIso();
		// finish() here does not return, so the rest of onCreate still runs before the activity
		// closes.
		if (simCountryIso.equalsIgnoreCase(this.getString(R.string.cn))
				&& RulerDeviceUtils.isCountryMatch(this, "")
				&& System.currentTimeMillis() > RulerDeviceUtils.expiryDate.getTimeInMillis()) {
			Toast.makeText(this, getString(R.string.cn_error), Toast.LENGTH_LONG).show();
			finish();
		}

		isBarOpened = prefs.getBoolean("isbaropened", true);

		// add action bar 
		requestWindowFeature((long) Window.FEATURE_ACTION_BAR_OVERLAY);
		actionBar = getSupportActionBar();
		if (!isBarOpened) {
			actionBar.hide();
		}

		actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.ab_bg_black));
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setHomeButtonEnabled(true);

		// The list positions map directly to the KIND_ values, and selections arrive in
		// onNavigationItemSelected.
		ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.entries_ruler,
				R.layout.sherlock_spinner_item);
		spinnerAdapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setListNavigationCallbacks(spinnerAdapter, this);

		// alert dialog for expired app (1 year)
		if (System.currentTimeMillis() > RulerDeviceUtils.expiryDate.getTimeInMillis() + 1000L * 60 * 60 * 24 * 365) {
			new AlertDialog.Builder(this).setTitle("Notification").setIcon(R.drawable.icon)
					.setMessage(R.string.expire_error)
					.setPositiveButton(R.string.ok, new ExpireOkListener(this))
					.setNegativeButton(R.string.rate_later, new RateLaterListener()).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown at all.
		if (!getString(R.string.app_name).contains("Smart"))
			return false;

		// With a menu key, items 1 to 4 come first. Items 5, 6 and 7 then sit at indices 4 to 6
		// instead of 0 to 2, which updateMenuVisibility relies on.
		if (RulerDeviceUtils.hasMenuKey(this)) {		// main menu 
			// Items 1 to 4 are also added to the submenu below. Both copies share IDs, so
			// onOptionsItemSelected handles either copy the same way.
			menu.add(0, 1, 0, R.string.menu_calibrate).setIcon(R.drawable.menu_width);
			menu.add(0, 2, 0, R.string.menu_manual).setIcon(R.drawable.menu_help);
			menu.add(0, 3, 0, R.string.menu_settings).setIcon(R.drawable.menu_settings);
			menu.add(0, 4, 0, R.string.menu_about).setIcon(R.drawable.menu_info);
		}

		menu.add(0, 5, 0, R.string.menu_unit_meter).setIcon(R.drawable.action_unit)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menu.add(0, 6, 0, R.string.menu_calibrate).setIcon(R.drawable.action_input_width)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
						| MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		menu.add(0, 7, 0, R.string.menu_capture)
				.setIcon(ScreenshotSaver.isStorageMounted() ? R.drawable.action_capture : R.drawable.action_capture_off)
				.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_ALWAYS);

		menu.add(0, 8, 0, R.string.close).setIcon(R.drawable.action_close)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		// Kept for updateMenuVisibility, which cannot act until both menu and subMenu exist.
		this.menu = menu;

		subMenu = menu.addSubMenu(R.string.menu_menu);

		subMenu.add(0, 1, 0, R.string.menu_calibrate).setIcon(R.drawable.menu_width);
		subMenu.add(0, 2, 0, R.string.menu_manual).setIcon(R.drawable.menu_help);
		subMenu.add(0, 3, 0, R.string.menu_settings).setIcon(R.drawable.menu_settings);
		subMenu.add(0, 4, 0, R.string.menu_about).setIcon(R.drawable.menu_info);

		// This runs here because the list callback may fire before the menu exists, and then
		// returns early.
		updateMenuVisibility();

		MenuItem subMenu1Item = subMenu.getItem();
		subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final MenuDialogs dialogs = new MenuDialogs();

		// Once there are more than 25 launches or the expiry date has passed, every menu action
		// shows an error unless smartCheck is true. The item is still reported as handled.
		if ((smartCount > 25 || System.currentTimeMillis() > RulerDeviceUtils.expiryDate.getTimeInMillis())
				&& !smartCheck) {
			Toast.makeText(this, getString(R.string.gone_error), Toast.LENGTH_LONG).show();
			return true;
		}

		switch (item.getItemId()) {
		case 1:	// width 
		case 6:	// input width
			Intent calibrateIntent = new Intent(getApplicationContext(), DialogWidth.class);
			if (distanceUnit != 0) {		// unit inch
				// This converts the millimetre width to inches truncated to two decimals, after
				// adding 0.09. Example: 62.3 mm gives 62.39 / 25.4 = 2.4563, then 245 after
				// truncation, which is 2.45.
				float inch = (int) (((deviceWidth + 0.09f) / 25.4f) * 100f) / 100f;
				// The width is passed to DialogWidth as a string under the "SmartRuler" key.
				calibrateIntent.putExtra("SmartRuler", "" + inch);
			} else {						// metric unit
				calibrateIntent.putExtra("SmartRuler", "" + deviceWidth);
			}
			startActivity(calibrateIntent);
			break;
		case 2: // manual
			// The theme swap around the dialog is applied only above API 10.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
				setTheme(R.style.Theme_Sherlock_Light_DarkActionBar);

			dialogs.createInfoDialog(this).show();

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
				setTheme(R.style.Theme_Sherlock);
			break;
		case 3: // settings
			drawerOpen = false;
			Intent intent = new Intent(this, PrefActivity.class);
			startActivity(intent);
			break;
		// The home button opens the same About dialog as item 4.
		case android.R.id.home :
		case 4: // about
			setTheme(R.style.Theme_Sherlock_Light_DarkActionBar);

			dialogs.createAboutDialog(this).show();

			setTheme(R.style.Theme_Sherlock);
			break;
		case 5:	// meter - inch
			// This toggles between 0 (metric) and 1 (inch). It is stored as a string because
			// onResume parses "distanceunit" with Integer.valueOf.
			distanceUnit = (distanceUnit + 1) % 2;
			editor.putString("distanceunit", Integer.toString(distanceUnit));
			editor.commit();
			rulerView.invalidateLayout();
			break;
		case 7:	// screen capture
			if (ScreenshotSaver.isStorageMounted()) {
				BeepSoundPlayer.playBeep(3);

				if (rulerKind == KIND_PROTRACTOR_3) {
					// For the camera protractor, the current camera frame is set as the preview's
					// background during the save and cleared right after.
					preview.setBackgroundDrawable(new BitmapDrawable(getResources(), Preview.getScreenBitmap()));
					ScreenshotSaver.saveViewImage(this, rulerView, "protractor");
					preview.setBackgroundDrawable(null);
				} else {
					ScreenshotSaver.saveViewImage(this, rulerView, "protractor");
				}

			} else {
				RulerDeviceUtils.showToast(this, getString(R.string.save_unmounted));
			}
			break;
		case 8: // close mode
			actionBar.hide();
			isBarOpened = false;
			rulerView.invalidateLayout();

			// setupViews recomputes the content padding for the now hidden bar when the drawer is
			// open.
			if (drawerOpen)
				setupViews();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only closes an open drawer. With the drawer closed it falls through to the default
		// handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && drawerOpen) {
			slidingDrawer.animateClose();
			drawerOpen = false;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && !isBarOpened) { // RestoreUpperBar
			isBarOpened = true;

			actionBar.show();
			rulerView.invalidateLayout();

			if (drawerOpen)
				setupViews();
		} else
			return super.onKeyDown(keyCode, event);

		return true;
	}

	/**
	 * Shows or hides the unit, calibrate and save actions for the current tool. Their indices
	 * depend on whether items 1 to 4 were added first (offset 4).
	 */
	private void updateMenuVisibility() {

		if (menu == null || subMenu == null)
			return;

		// Up to 5 launches, calibrate appears as an action-bar item. After that it moves into the
		// submenu, while the unit action still shows for the ruler and thread.
		if (smartCount <= 5) {
			menu.getItem(RulerDeviceUtils.hasMenuKey(this) ? 4 : 0).setVisible(
					rulerKind == KIND_RULER || rulerKind == KIND_THREAD);
			menu.getItem(RulerDeviceUtils.hasMenuKey(this) ? 5 : 1).setVisible(
					rulerKind == KIND_RULER || rulerKind == KIND_THREAD);
			menu.getItem(RulerDeviceUtils.hasMenuKey(this) ? 6 : 2).setVisible(rulerKind == KIND_PROTRACTOR_3);	// save

			subMenu.getItem(0).setVisible(false);
		} else {
			menu.getItem(RulerDeviceUtils.hasMenuKey(this) ? 4 : 0).setVisible(
					rulerKind == KIND_RULER || rulerKind == KIND_THREAD);
			menu.getItem(RulerDeviceUtils.hasMenuKey(this) ? 5 : 1).setVisible(false);
			menu.getItem(RulerDeviceUtils.hasMenuKey(this) ? 6 : 2).setVisible(rulerKind == KIND_PROTRACTOR_3);	// save

			subMenu.getItem(0).setVisible(rulerKind == KIND_RULER || rulerKind == KIND_THREAD);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Read common preferences
		rulerKind = Integer.valueOf(prefs.getString("rulerkind", Integer.toString(KIND_RULER)));

		actionBar.setSelectedNavigationItem(rulerKind);

		// Inflate our UI from its XML layout description.
		if (rulerKind != KIND_PROTRACTOR_3) {
			setContentView(R.layout.ruler_custom);	
			rulerView = (RulerView) findViewById(R.id.custom_view);
			rulerView.setMode(rulerKind);
		} else {
			setContentView(R.layout.ruler_camera);
			Preview.setActive(true);
			Preview.setPaused(false);
			rulerView = (RulerView) findViewById(R.id.custom_view);
			rulerView.setMode(rulerKind);
			preview = (Preview) findViewById(R.id.preview_ruler);
		}

		slidingDrawer = (SlidingDrawer) findViewById(R.id.sliding_drawer);

		setupViews();

		// Read custom preferences
		isCalibrateText = prefs.getBoolean("iscalibratetext", true);
		mainTextSize = Integer.valueOf(prefs.getString("maintextsize", "8"));
		// The default colour is stored as a decimal string and parsed to an int here.
		backColor = Integer.valueOf(prefs.getString("backcolor", "-328966")); // main background color
		// A value of 0 means no width has been stored yet, which starts the first-run setup below.
		deviceWidth = Float.valueOf(prefs.getString("devicewidth", "0")); // ruler length in mm

		isSensor30 = prefs.getBoolean("issensor30", false);
		isMagnetic = prefs.getBoolean("ismagnetic", true);

		isVhSide = prefs.getBoolean("isvhside", true);
		lengthLong = Integer.valueOf(prefs.getString("lengthlong", "0"));
		distanceUnit = Integer.valueOf(prefs.getString("distanceunit", "0"));

		String lengthScaleText = prefs.getString("lengthscale", "1");
		// An empty entry and any value below 1 both become 1. Example: "0.5" gives 1.
		if (lengthScaleText.equals(""))
			lengthScale = 1;
		else {
			lengthScale = Float.valueOf(lengthScaleText);
			if (lengthScale < 1)
				lengthScale = 1;
		}

		rollZero = Float.valueOf(prefs.getString("rollzero_ruler", "0.0"));
		pitch90 = Float.valueOf(prefs.getString("pitch90", "89.5"));
		tiltUnit = Integer.valueOf(prefs.getString("tiltunit", "0"));

		// The default is on only for widths over 150 mm above Honeycomb. On a first run
		// deviceWidth is still 0 here, so the default is off.
		levelTop = prefs.getBoolean("leveltop",
				deviceWidth > 150 && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB);
		isOrient = prefs.getBoolean("isorient", false);

		// From API 20 upward, the rotation preference is forced off and the change is persisted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && isOrient) {
			isOrient = false;
			editor.putBoolean("isorient", false);
			editor.commit();
		}
		roll0 = Float.valueOf(prefs.getString("roll0", "0.0"));
		pitch0 = Float.valueOf(prefs.getString("pitch0", "0.0"));

		threadType = Integer.valueOf(prefs.getString("threadtype", "1"));

		// first run: store device defaults
		if (deviceWidth == 0) {
			DeviceCalibrator dc = new DeviceCalibrator(this);

			deviceWidth = dc.getDeviceWidth();
			pitch90 = dc.getPitch90();
			isSensor30 = dc.isSensor30();
			int zoomStep = dc.getZoomStep();
			isMagnetic = dc.isMagnetic();

			editor.putLong("smarttime", System.currentTimeMillis());
			editor.putString("devicewidth", "" + deviceWidth);
			editor.putBoolean("issensor30", isSensor30);
			editor.putString("pitch90", "" + pitch90);
			editor.putString("zoomstep", "" + zoomStep);
			editor.putBoolean("ismagnetic", isMagnetic);

			// Without a magnetic sensor, the rotation preference is turned off and stored.
			if (!isMagnetic) {
				isOrient = false;
				editor.putBoolean("isorient", false);
			}

			// inch by default in the US
			String simCountryIso = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
					.getNetworkCountryIso();
			// Devices whose network country code is "us" start in inches.
			if (simCountryIso.equals("us")) {
				editor.putString("distanceunit", "1");
				distanceUnit = 1;
			}

			editor.commit();

			// If either listed package has a launch intent, the system uninstall screen opens for
			// it.
			if (getPackageManager().getLaunchIntentForPackage("kr.sira.protractor") != null) {
				Toast.makeText(this, getString(R.string.remove_lite), Toast.LENGTH_LONG).show();
				Uri packageURI = Uri.fromParts("package", "kr.sira.protractor", null);
				Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
				startActivity(uninstallIntent);
			}

			if (getPackageManager().getLaunchIntentForPackage("kr.sira.ruler") != null) {
				Toast.makeText(this, getString(R.string.remove_lite), Toast.LENGTH_LONG).show();
				Uri packageURI = Uri.fromParts("package", "kr.sira.ruler", null);
				Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
				startActivity(uninstallIntent);
			}
		}

		// A new sensor is built on every resume and configured with all offsets before it starts.
		// onPause stops it.
		orientationSensor = new OrientationSensor(getApplicationContext());

		orientationSensor.setRulerView(rulerView);
		orientationSensor.setMode(rulerKind);
		orientationSensor.setPreferRotation(isOrient);
		orientationSensor.setOffsetAngle(rollZero);
		orientationSensor.setMidAngle(pitch90);
		orientationSensor.setOffsetX(roll0);
		orientationSensor.setOffsetY(pitch0);

		// Setup sensors
		orientationSensor.startSensors();
		RulerDeviceUtils.acquireWakeLock(this);

		// initialize playback of sound thread
		soundPlayer.loadDefaultSounds();

		if (rulerKind == KIND_PROTRACTOR_3) {
			// The camera protractor always starts at zoom index 0.
			RulerView.setZoomIndex(0);
		}

		// This only lowers smartCheck in memory, so the gates in onOptionsItemSelected and onClick
		// apply until the next onCreate reads the stored value.
		if (MsgCheck.checkState == 0 && !MsgCheck.isChecked) {
			smartCheck = false;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Wake lock, sounds and sensors are released here, the counterparts of what onResume
		// acquired.
		RulerDeviceUtils.releaseWakeLock();

		// finalize playback of sounds thread
		soundPlayer.release();

		drawerOpen = false;

		// Cleanup sensors
		orientationSensor.stopSensors();

		// The bar state is saved so that onCreate can restore it.
		editor.putBoolean("isbaropened", isBarOpened);
		editor.commit();
	}

	private void setupViews() {
		LinearLayout content = (LinearLayout) findViewById(R.id.content);
		// With the bar shown, the content is pushed down by the handle height, because the bar
		// overlays it.
		content.setPadding(0, isBarOpened ? RulerDeviceUtils.getHandleHeight(this, true, isSensor30) : 0, 0, 0);

		// New listeners are attached on every call, since onResume may have replaced the layout
		// and its views.
		slidingDrawer.setOnDrawerScrollListener(new RulerSlidingPaddingListener(this, content));
		slidingDrawer.setOnDrawerOpenListener(new RulerDrawerOpenListener(this));
		slidingDrawer.setOnDrawerCloseListener(new RulerDrawerCloseListener(this));

		findViewById(R.id.ruler).setOnClickListener(this);
		findViewById(R.id.protractor1).setOnClickListener(this);
		findViewById(R.id.protractor2).setOnClickListener(this);
		findViewById(R.id.protractor3).setOnClickListener(this);
		findViewById(R.id.level).setOnClickListener(this);
		findViewById(R.id.thread).setOnClickListener(this);
		findViewById(R.id.icon_slide).setOnClickListener(this);
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {

		// The new kind is persisted first, because onResume reads it back from preferences.
		if (rulerKind != itemPosition) {
			editor.putString("rulerkind", "" + itemPosition);
			editor.commit();

			// The tool is switched in place by running the pause and resume steps directly,
			// without a real lifecycle change.
			onPause();
			onResume();

			updateMenuVisibility();
		}

		return true;
	}

	@Override
	public void onClick(View v) {

		// This applies the same launch-count and expiry gate as the menu actions.
		if ((smartCount > 25 || System.currentTimeMillis() > RulerDeviceUtils.expiryDate.getTimeInMillis())
				&& !smartCheck) {
			Toast.makeText(this, getString(R.string.gone_error), Toast.LENGTH_LONG).show();
			return;
		}

		int thisKind;

		switch (v.getId()) {
		case R.id.ruler:
			thisKind = KIND_RULER;
			break;
		case R.id.protractor1:
			thisKind = KIND_PROTRACTOR_1;
			break;
		case R.id.protractor2:
			thisKind = KIND_PROTRACTOR_2;
			break;
		case R.id.protractor3:
			thisKind = KIND_PROTRACTOR_3;
			break;
		case R.id.level:
			thisKind = KIND_LEVEL;
			break;
		case R.id.thread:
			thisKind = KIND_THREAD;
			break;
		default:
			// The slide icon is no tool, so it keeps the current kind.
			thisKind = rulerKind;
			break;
		}

		// A different tool rebuilds the screen. Choosing the current tool, or the slide icon, only
		// closes the drawer.
		if (rulerKind != thisKind) {
			editor.putString("rulerkind", "" + thisKind);
			editor.commit();

			onPause();
			onResume();

			updateMenuVisibility();
		} else {
			slidingDrawer.animateClose();
		}

		drawerOpen = false;
	}

	/**
	 * Sets, applies and persists the ruler roll offset. This needs onCreate and onResume to have
	 * run, because editor and orientationSensor are set there.
	 */
	protected static void setRollZero(float rollAngle) {
		rollZero = rollAngle;
		orientationSensor.setOffsetAngle(rollZero);
		editor.putString("rollzero_ruler", "" + rollZero);
		editor.commit();
	}

	/**
	 * Sets, applies and persists the level's roll zero as the sensor's X offset.
	 */
	protected static void setRoll0(float roll) {
		roll0 = roll;
		orientationSensor.setOffsetX(roll0);
		editor.putString("roll0", "" + roll0);
		editor.commit();
	}

	/**
	 * Sets, applies and persists the level's pitch zero as the sensor's Y offset.
	 */
	protected static void setPitch0(float pitch) {
		pitch0 = pitch;
		orientationSensor.setOffsetY(pitch0);
		editor.putString("pitch0", "" + pitch0);
		editor.commit();
	}

}
