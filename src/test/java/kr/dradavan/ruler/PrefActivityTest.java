/*
 * Drives the preference screen the way a user reaches it: setUp starts the ruler with a 94 mm
 * device width, picks menu item 3 and builds PrefActivity from the intent that the ruler started.
 * One test changes two values and checks that pausing and resuming the ruler applies them to what
 * RulerView draws. The others open the last list entry, which asks to reset, and then either
 * confirm or cancel it. All tests share the default SharedPreferences and SmartRuler's static
 * fields, so setUp first clears those through Screens.freshProcess.
 */
package kr.dradavan.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.agi.uq.nja.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings as SmartRuler's menu opens them. */
@RunWith(RobolectricTestRunner.class)
public class PrefActivityTest {

    /**
     * Kept as a controller, not as the activity itself, so a test can pause and resume the ruler
     * as if the user came back from the settings.
     */
    private ActivityController<SmartRuler> ruler;
    private PrefActivity settings;

    @Before
    public void setUp() {
        Screens.freshProcess();
        Screens.putPref("devicewidth", "94");
        ruler = Screens.startRuler();
        shadowOf(ruler.get()).clickMenuItem(3);
        // Building from the ruler's own started intent gives PrefActivity the same intent, extras
        // included, that the menu item sent.
        settings = Robolectric.buildActivity(PrefActivity.class, Screens.nextStarted(ruler.get())).setup().get();
    }

    @Test
    public void changedSettingsReachTheScreenOnReturn() {
        ((ListPreference) settings.findPreference("backcolor")).setValue("-16777216");
        ((EditTextPreference) settings.findPreference("lengthscale")).setText("50");
        // Coming back from the settings is a pause and a resume of the ruler, and the idle then
        // runs the work that the resume posted before anything is read.
        ruler.pause().resume();
        Screens.idle();

        // The stored back colour string is the int value of Color.BLACK, and the resumed ruler
        // keeps it in a static field.
        assertEquals(Color.BLACK, SmartRuler.backColor);
        RulerView view = Screens.rulerView(ruler.get());
        // A frame is drawn before the tap, as startRuler does after the first start.
        Screens.texts(view);
        Screens.tap(view, 100, 200);
        assertTrue(Screens.texts(view).contains(" cm"));
        assertTrue(Screens.texts(view).toString().contains(" ft"));
        // At length scale 50, the tap at 100 x 200 px (20 x 40 mm on this screen) becomes 1000 x
        // 2000 mm, shown as 100.0 x 200.0 cm.
        assertTrue(Screens.texts(view).contains("100.0 x 200.0"));
    }

    @Test
    public void resetKeepsTheLaunchAndLicenceValues() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        // Values that the reset must keep are stored first, so the checks below can tell they
        // survived.
        prefs.edit().putString("smartconnect", "ab12").putBoolean("smartcomment", false).commit();
        ((ListPreference) settings.findPreference("tiltunit")).setValue("2");
        // Read before the reset, so the last check proves that the launch count is left as it was.
        int count = prefs.getInt("smartcount", 0);

        // The last entry is the reset.
        settings.getListView().performItemClick(null, 9, 9);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();

        assertEquals(settings.getString(R.string.init_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        // Both an ordinary setting and the device width stored in setUp are gone after the reset.
        assertFalse(prefs.contains("tiltunit"));
        assertFalse(prefs.contains("devicewidth"));
        assertEquals("ab12", prefs.getString("smartconnect", ""));
        assertFalse(prefs.getBoolean("smartcomment", true));
        assertTrue(prefs.getBoolean("smartcheck", false));
        assertEquals(count, prefs.getInt("smartcount", 0));
    }

    @Test
    public void resetCancelKeepsEverything() {
        ((ListPreference) settings.findPreference("tiltunit")).setValue("2");

        settings.getListView().performItemClick(null, 9, 9);
        // The negative button cancels: nothing is removed and the settings screen stays open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();

        assertEquals("2", Screens.pref("tiltunit"));
        assertFalse(settings.isFinishing());
    }
}
