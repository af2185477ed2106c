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
import android.widget.SlidingDrawer;

import com.actionbarsherlock.app.ActionBar;
import com.agi.uq.nja.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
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
        AlertDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && string(titleId).equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle())))
                found = (AlertDialog) dialog;
        }
        return found;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Screens.idle();
    }

    @Test
    public void startAfterLicenceStoresFirstRunDefaults() throws Exception {
        MsgCheck check = Robolectric.buildActivity(MsgCheck.class).setup().get();
        Screens.idle();
        new MsgCheckCallback(check).a(0);
        SmartRuler activity = Robolectric.buildActivity(SmartRuler.class, Screens.nextStarted(check)).setup().get();
        Screens.idle();

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(metrics.heightPixels / metrics.ydpi * 25.4f, Float.parseFloat(prefs.getString("devicewidth", "")), 0.01f);
        assertEquals("89.5", prefs.getString("pitch90", ""));
        assertEquals("0", prefs.getString("zoomstep", ""));
        assertFalse(prefs.getBoolean("issensor30", true));
        assertFalse(prefs.getBoolean("ismagnetic", true));
        assertEquals("0", SmartRuler.distanceUnit + "");
        // The first launch is counted, and launch 1 of a device without telephony also stores
        // the device info and counts once more.
        assertEquals(2, prefs.getInt("smartcount", 0));
        assertEquals(RulerDeviceUtils.getDeviceCode(activity), prefs.getString("smartconnect", ""));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        ActionBar bar = activity.getSupportActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_LIST, bar.getNavigationMode());
        assertEquals(6, bar.getNavigationItemCount());
        assertTrue(Screens.texts(Screens.rulerView(activity)).contains(" mm"));

        // Past expiryDate by over a year the expired notice shows; its OK opens the store page.
        AlertDialog expired = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (string(R.string.expire_error).equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage())))
                expired = (AlertDialog) dialog;
        click(expired, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + activity.getPackageName(), Screens.nextStarted(activity).getDataString());
    }
}
