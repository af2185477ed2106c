/*
 * Drives SmartRuler, the main screen, through its launch and menu paths under Robolectric. It
 * covers what the first run after the licence check stores, how display rotation and network
 * country pick defaults, and when the rate dialog appears across launches. It also checks which
 * intents the menu items and dialog buttons start, and how the action bar and the sliding drawer
 * show and switch tools. Each test first resets static state with Screens.freshProcess and then
 * shares the default SharedPreferences; launchAt seeds a launch count and a first-run time so that
 * a start lands at a chosen point. Dialogs are found through ShadowDialog by title or message, and
 * every click is followed by an idle so posted work runs before the checks.
 */
package kr.dradavan.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.widget.ImageView;
import android.widget.SlidingDrawer;

import com.actionbarsherlock.app.ActionBar;
import com.agi.uq.nja.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmartRulerTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Screens.freshProcess();
        prefs = PreferenceManager.getDefaultSharedPreferences(Screens.context());
    }

    private static String string(int id) {
        return Screens.context().getString(id);
    }

    /** The shown alert dialog with this title, or null. */
    private static AlertDialog shownDialog(int titleId) {
        // Walks all dialogs shown so far and keeps the last one still showing with a matching
        // title, so a dialog shown again wins over an earlier dismissed one. The title goes
        // through String.valueOf, so a missing title becomes the text null and never matches.
        AlertDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && string(titleId).equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle())))
                found = (AlertDialog) dialog;
        }
        return found;
    }

    /** The shown expired-version notice, or null. */
    private static AlertDialog expiredNotice() {
        // Matches by message only and, unlike shownDialog, does not check isShowing.
        AlertDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (string(R.string.expire_error).equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage())))
                found = (AlertDialog) dialog;
        return found;
    }

    private static void click(AlertDialog dialog, int button) {
        // The idle after the click runs what the button posted, before the test checks the effect.
        dialog.getButton(button).performClick();
        Screens.idle();
    }

    @Test
    public void startAfterLicenceStoresFirstRunDefaults() throws Exception {
        // The licence screen runs first; a(0) on its callback is what makes it start SmartRuler.
        MsgCheck check = Robolectric.buildActivity(MsgCheck.class).setup().get();
        Screens.idle();
        new MsgCheckCallback(check).a(0);
        // SmartRuler is built from the intent that MsgCheck started, as the system would build it.
        SmartRuler activity = Robolectric.buildActivity(SmartRuler.class, Screens.nextStarted(check)).setup().get();
        Screens.idle();

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The stored width is the display height in mm: pixels divided by dots per inch, times
        // 25.4.
        assertEquals(metrics.heightPixels / metrics.ydpi * 25.4f, Float.parseFloat(prefs.getString("devicewidth", "")), 0.01f);
        assertEquals("89.5", prefs.getString("pitch90", ""));
        assertEquals("0", prefs.getString("zoomstep", ""));
        assertFalse(prefs.getBoolean("issensor30", true));
        assertFalse(prefs.getBoolean("ismagnetic", true));
        assertEquals("0", SmartRuler.distanceUnit + "");
        // The first launch is counted, and launch 1 of a device without telephony also stores
        // the device info and counts once more.
        assertEquals(2, prefs.getInt("smartcount", 0));
        // The stored device info is the device code.
        assertEquals(RulerDeviceUtils.getDeviceCode(activity), prefs.getString("smartconnect", ""));
        // The screen holds a wake lock while it is shown.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        ActionBar bar = activity.getSupportActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_LIST, bar.getNavigationMode());
        // The action bar lists the tools as six navigation items.
        assertEquals(6, bar.getNavigationItemCount());
        assertTrue(Screens.texts(Screens.rulerView(activity)).contains(" mm"));

        // Past expiryDate by over a year the expired notice shows; its OK opens the store page.
        click(expiredNotice(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + activity.getPackageName(), Screens.nextStarted(activity).getDataString());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeNaturalDeviceTurnsItsSensorAxes() {
        // A tablet: wide while its display is not turned.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
        // Rotation 0 under a landscape configuration means the device is landscape in its natural
        // orientation, and that is what turns the sensor axes.
        Screens.startRuler();

        // The choice is both stored and kept in the static field.
        assertTrue(prefs.getBoolean("issensor30", false));
        assertTrue(SmartRuler.isSensor30);
    }

    private static void network(String country) {
        // The network country is read through the telephony service.
        shadowOf((TelephonyManager) Screens.context().getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .setNetworkCountryIso(country);
    }

    @Test
    public void usNetworkStartsInInch() {
        network("us");
        SmartRuler activity = Screens.startRuler().get();

        // A US network stores inch as the distance unit on the first start.
        assertEquals("1", prefs.getString("distanceunit", ""));
        RulerView ruler = Screens.rulerView(activity);
        Screens.tap(ruler, 100, 200);
        boolean fraction = false;
        for (String text : Screens.texts(ruler))
            fraction |= text.endsWith("\"");
        // A reading in inch includes a fraction text that ends with a double quote.
        assertTrue(fraction);
    }

    @Test
    public void chinaNetworkClosesPastExpiry() {
        network("cn");
        SmartRuler activity = Screens.startRuler().get();

        // A Chinese network past the expiry shows the error toast and closes the screen.
        assertEquals(string(R.string.cn_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /**
     * Two days in milliseconds, which is more than the one day the rate dialog waits.
     */
    private static final long TWO_DAYS = 2L * 24 * 60 * 60 * 1000;

    private SmartRuler launchAt(int count, long sinceFirstRun) {
        // The count is the number of launches so far, and this start adds one. A device width is
        // stored too, and the first run is placed sinceFirstRun before now.
        prefs.edit().putInt("smartcount", count).putString("devicewidth", "70")
                .putLong("smarttime", System.currentTimeMillis() - sinceFirstRun).commit();
        // Clearing the earlier dialogs limits shownDialog to this launch.
        ShadowDialog.reset();
        return Screens.startRuler().get();
    }

    @Test
    public void rateDialogFromSixthLaunchEveryThirdAfterADay() {
        // Count 4 makes this the fifth launch, which is too early.
        launchAt(4, TWO_DAYS);
        assertNull(shownDialog(R.string.rate_title));
        // The sixth launch, but only an hour after the first run, which is too soon.
        launchAt(5, 60 * 60 * 1000);
        assertNull(shownDialog(R.string.rate_title));

        // The sixth launch, two days on, so the dialog shows.
        launchAt(5, TWO_DAYS);
        // The dialog counts one more launch, so the next one comes two launches later.
        assertEquals(7, prefs.getInt("smartcount", 0));
        // Neutral leaves the asking switched on.
        click(shownDialog(R.string.rate_title), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(prefs.getBoolean("smartcomment", true));
        // Count 7 makes this the eighth launch, which is not a third launch after the sixth.
        launchAt(7, TWO_DAYS);
        assertNull(shownDialog(R.string.rate_title));

        // Count 8 makes this the ninth launch, three after the sixth, so the dialog returns; its
        // negative button turns the asking off.
        launchAt(8, TWO_DAYS);
        click(shownDialog(R.string.rate_title), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prefs.getBoolean("smartcomment", true));
        // The twelfth launch would be next in turn, but the asking is off.
        launchAt(11, TWO_DAYS);
        assertNull(shownDialog(R.string.rate_title));
    }

    @Test
    public void rateOkOpensStorePage() {
        SmartRuler activity = launchAt(5, TWO_DAYS);

        click(shownDialog(R.string.rate_title), DialogInterface.BUTTON_POSITIVE);
        // OK also stops any further asking.
        assertFalse(prefs.getBoolean("smartcomment", true));
        assertEquals("market://details?id=" + activity.getPackageName(), Screens.nextStarted(activity).getDataString());
    }

    @Test
    public void storeLinksWithoutAStoreKeepTheScreen() {
        // With checkActivities on, starting an intent that no installed activity handles throws,
        // as it would on a device without a store.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SmartRuler activity = launchAt(5, TWO_DAYS);

        // Rate OK keeps asking later.
        click(shownDialog(R.string.rate_title), DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("smartcomment", true));
        // The expired notice's OK and the about dialog's store link fail the same way, and the
        // screen stays open.
        click(expiredNotice(), DialogInterface.BUTTON_POSITIVE);
        shadowOf(activity).clickMenuItem(4);
        click(shownDialog(R.string.app_ruler_ver), DialogInterface.BUTTON_NEUTRAL);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void uncheckedLicencePastExpiryBlocksMenuAndDrawer() {
        SmartRuler activity = Robolectric.buildActivity(SmartRuler.class).setup().get();
        Screens.idle();

        // Menu item 5 switches the unit, but with the licence unchecked past the expiry it only
        // shows the error.
        shadowOf(activity).clickMenuItem(5);
        assertEquals(string(R.string.gone_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, SmartRuler.distanceUnit);

        // Reset so that the next toast check sees only the drawer's response.
        ShadowToast.reset();
        activity.findViewById(R.id.level).performClick();
        assertEquals(string(R.string.gone_error), ShadowToast.getTextOfLatestToast());
        // No tool was chosen, so no kind is stored.
        assertNull(prefs.getString("rulerkind", null));
    }

    @Test
    public void unitAndWidthItems() {
        // A width of 62.0 mm is stored before the start.
        prefs.edit().putString("devicewidth", "62.0").commit();
        SmartRuler activity = Screens.startRuler().get();

        // Item 6 opens the width dialog, with the stored width as its extra.
        shadowOf(activity).clickMenuItem(6);
        Intent width = Screens.nextStarted(activity);
        assertEquals(DialogWidth.class.getName(), width.getComponent().getClassName());
        assertEquals("62.0", width.getStringExtra("SmartRuler"));

        // Item 5 toggles the unit to inch.
        shadowOf(activity).clickMenuItem(5);
        assertEquals("1", prefs.getString("distanceunit", ""));
        // In inch the width is shown truncated to two decimals: 62.09 / 25.4 = 2.444.
        shadowOf(activity).clickMenuItem(1);
        assertEquals("2.44", Screens.nextStarted(activity).getStringExtra("SmartRuler"));

        // A second toggle returns the unit to mm.
        shadowOf(activity).clickMenuItem(5);
        assertEquals("0", prefs.getString("distanceunit", ""));
    }

    @Test
    public void manualAndAboutDialogsOpenTheirLinks() {
        SmartRuler activity = Screens.startRuler().get();

        // Item 2 opens the manual, a dialog titled with the app version. Its neutral button opens
        // the video and its negative button opens the homepage.
        shadowOf(activity).clickMenuItem(2);
        click(shownDialog(R.string.app_ruler_ver), DialogInterface.BUTTON_NEUTRAL);
        Intent video = Screens.nextStarted(activity);
        assertEquals("vnd.youtube:" + string(R.string.my_youtube_ruler), video.getDataString());
        shadowOf(activity).clickMenuItem(2);
        click(shownDialog(R.string.app_ruler_ver), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(string(R.string.my_homepage_ruler), Screens.nextStarted(activity).getDataString());

        // Item 4 opens the about dialog, whose neutral button searches the store for the
        // developer's apps.
        shadowOf(activity).clickMenuItem(4);
        AlertDialog about = shownDialog(R.string.app_ruler_ver);
        assertTrue(shadowOf(about).getMessage().toString().contains(string(R.string.my_email)));
        click(about, DialogInterface.BUTTON_NEUTRAL);
        assertEquals("market://search?q=pub:" + string(R.string.developer_name), Screens.nextStarted(activity).getDataString());

        // The home icon opens the same titled dialog, and its negative button writes an email.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        click(shownDialog(R.string.app_ruler_ver), DialogInterface.BUTTON_NEGATIVE);
        Intent email = Screens.nextStarted(activity);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(string(R.string.my_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject starts with the app version in brackets, followed by a space.
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("[" + string(R.string.app_ruler_ver) + "] "));

        // Item 3 opens the settings.
        shadowOf(activity).clickMenuItem(3);
        assertEquals(PrefActivity.class.getName(), Screens.nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void hiddenBarComesBackByMenuKeyOrTopRightIcon() {
        ActivityController<SmartRuler> controller = Screens.startRuler();
        SmartRuler activity = controller.get();
        RulerView ruler = Screens.rulerView(activity);

        // Item 8 hides the action bar.
        shadowOf(activity).clickMenuItem(8);
        assertFalse(activity.getSupportActionBar().isShowing());
        // The menu key shows it again.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Screens.idle();
        assertTrue(activity.getSupportActionBar().isShowing());

        shadowOf(activity).clickMenuItem(8);
        // The view is drawn once before the touch, as a shown screen would be.
        Screens.texts(ruler);
        // A touch down two pixels in from the top-right corner brings the bar back.
        Screens.touch(ruler, MotionEvent.ACTION_DOWN, ruler.getWidth() - 2, 2);
        Screens.idle();
        assertTrue(activity.getSupportActionBar().isShowing());
        assertTrue(SmartRuler.isBarOpened);

        // The bar state is kept for the next start.
        shadowOf(activity).clickMenuItem(8);
        // Pausing stores the bar state.
        controller.pause();
        assertFalse(prefs.getBoolean("isbaropened", true));
        SmartRuler next = Screens.startRuler().get();
        assertFalse(next.getSupportActionBar().isShowing());
    }

    @Test
    public void toolListAndDrawerIconsSwitchTools() {
        SmartRuler activity = Screens.startRuler().get();

        // Choosing kind 3 stores 3 and adds preview_ruler to the screen.
        Screens.choose(activity, SmartRuler.KIND_PROTRACTOR_3);
        assertEquals("3", prefs.getString("rulerkind", ""));
        assertNotNull(activity.findViewById(R.id.preview_ruler));

        SlidingDrawer drawer = (SlidingDrawer) activity.findViewById(R.id.sliding_drawer);
        drawer.open();
        // Opening the drawer sets the activity's drawerOpen flag and swaps the handle icon to the
        // close image.
        assertTrue(activity.drawerOpen);
        ImageView slide = (ImageView) activity.findViewById(R.id.icon_slide);
        assertEquals(R.drawable.slide_close, shadowOf(slide.getDrawable()).getCreatedFromResId());
        // While the bar is shown, the drawer's content starts below it.
        assertEquals(RulerDeviceUtils.getHandleHeight(activity, true, false), activity.findViewById(R.id.content).getPaddingTop());
        // The level icon in the drawer chooses kind 4, removes preview_ruler and closes the
        // drawer.
        activity.findViewById(R.id.level).performClick();
        Screens.idle();
        assertEquals("4", prefs.getString("rulerkind", ""));
        assertNull(activity.findViewById(R.id.preview_ruler));
        assertFalse(activity.drawerOpen);

        // Back closes an open drawer before anything else.
        drawer = (SlidingDrawer) activity.findViewById(R.id.sliding_drawer);
        // The drawer is looked up again because the tool switch changed the views on screen.
        drawer.open();
        // true means the key was handled.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.drawerOpen);
        assertFalse(activity.isFinishing());

        // The handle's icon is no tool: it keeps the current one.
        drawer.open();
        activity.findViewById(R.id.icon_slide).performClick();
        Screens.idle();
        assertEquals("4", prefs.getString("rulerkind", ""));
        assertFalse(activity.drawerOpen);
    }

    @Test
    public void firstRunAsksToRemoveTheLiteVersions() {
        // Registers both lite packages with a launcher activity, so the app finds them installed.
        for (String lite : new String[] {"kr.sira.protractor", "kr.sira.ruler"}) {
            android.content.ComponentName main = new android.content.ComponentName(lite, lite + ".Main");
            android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(Screens.context().getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(Screens.context().getPackageManager()).addIntentFilterForActivity(main, launcher);
        }
        SmartRuler activity = Screens.startRuler().get();

        // A single toast announces the removal.
        assertEquals(string(R.string.remove_lite), ShadowToast.getTextOfLatestToast());
        // The latest start comes first.
        for (String lite : new String[] {"kr.sira.ruler", "kr.sira.protractor"}) {
            // Each uninstall request is a delete intent with the package URI.
            Intent uninstall = Screens.nextStarted(activity);
            assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
            assertEquals("package:" + lite, uninstall.getDataString());
        }
    }
}
