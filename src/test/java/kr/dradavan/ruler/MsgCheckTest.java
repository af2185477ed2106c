/*
 * Tests the launcher. The activity that the manifest's launch intent names is built as a MsgCheck,
 * and each test drives the licence answer from there. Under Robolectric the launch alone ends with
 * the refusal dialog showing. The allowed and error cases call the callback's methods directly on
 * a new MsgCheckCallback.
 */
package kr.dradavan.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MsgCheckTest {

    @Before
    public void setUp() {
        Screens.freshProcess();
    }

    /** Starts the activity that the manifest's launcher intent names. */
    private MsgCheck launch() throws Exception {
        Intent launcher = Screens.context().getPackageManager()
                .getLaunchIntentForPackage(Screens.context().getPackageName());
        String name = Screens.context().getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        // asSubclass throws when the launcher class is not a MsgCheck, so the other checks never
        // run against some other class.
        MsgCheck activity = Robolectric.buildActivity(Class.forName(name).asSubclass(MsgCheck.class), launcher)
                .setup().get();
        Screens.idle();
        return activity;
    }

    @Test
    public void refusedLicenceShowsDialogThatKeysCannotClose() throws Exception {
        MsgCheck activity = launch();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back, Menu and Search are each pressed in turn; the dialog stays, the copy stays
        // unchecked, and nothing is started.
        for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_SEARCH}) {
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertTrue(dialog.isShowing());
        assertFalse(MsgCheck.isChecked);
        assertNull(Screens.nextStarted(activity));

        // The negative button, Close, finishes the launcher without opening SmartRuler.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertTrue(activity.isFinishing());
        assertNull(Screens.nextStarted(activity));
    }

    @Test
    public void instructionsButtonOpensPageAndCloses() throws Exception {
        MsgCheck activity = launch();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();

        Intent page = Screens.nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith("http"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void allowedAnswerOpensMainScreen() throws Exception {
        MsgCheck activity = launch();

        // Calling a(0) sets isChecked, starts SmartRuler and finishes the launcher.
        new MsgCheckCallback(activity).a(0);

        assertTrue(MsgCheck.isChecked);
        assertEquals(SmartRuler.class.getName(), Screens.nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorAnswerToastsCodeAndCloses() throws Exception {
        MsgCheck activity = launch();

        // Calling c(6) leaves a toast with the code and finishes the launcher without starting
        // anything.
        new MsgCheckCallback(activity).c(6);

        assertEquals("Error: 6", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(Screens.nextStarted(activity));
    }
}
