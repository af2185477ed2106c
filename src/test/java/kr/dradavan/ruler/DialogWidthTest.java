/*
 * Tests DialogWidth as SmartRuler starts it from menu item 6: the width accepted, converted from
 * inch, refused outside its range, or kept on empty input and on Cancel. enter builds the dialog
 * from the intent SmartRuler just started, so the extra carries the width in SmartRuler's current
 * unit. Menu item 5 switches that unit to inch before the dialog opens.
 */
package kr.dradavan.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.agi.uq.nja.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The width dialog as SmartRuler's menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class DialogWidthTest {

    private ActivityController<SmartRuler> ruler;

    @Before
    public void setUp() {
        Screens.freshProcess();
        Screens.putPref("devicewidth", "94");
        ruler = Screens.startRuler();
    }

    /** Opens the dialog from the menu, types the text and presses a button. */
    private DialogWidth enter(String text, int button) {
        shadowOf(ruler.get()).clickMenuItem(6);
        // The intent SmartRuler started is replayed into a new DialogWidth, so its SmartRuler
        // extra arrives unchanged.
        Intent intent = Screens.nextStarted(ruler.get());
        DialogWidth dialog = Robolectric.buildActivity(DialogWidth.class, intent).setup().get();
        // Passing null leaves the field as DialogWidth filled it from the extra.
        if (text != null)
            ((EditText) dialog.findViewById(R.id.width)).setText(text);
        dialog.findViewById(button).performClick();
        return dialog;
    }

    @Test
    public void widthInRangeIsStoredAndUsedOnReturn() {
        assertTrue(enter("62.5", R.id.width_ok).isFinishing());
        assertEquals("62.5", Screens.pref("devicewidth"));

        // Pausing and resuming makes SmartRuler read the newly stored width.
        ruler.pause().resume();
        Screens.idle();
        RulerView view = Screens.rulerView(ruler.get());
        Screens.texts(view);
        // 470 px over 62.5 mm: 7.52 px a mm.
        Screens.tap(view, 75.2f, 150.4f);
        // A tap at 75.2, 150.4 px is 10 x 20 mm at 7.52 px a mm.
        assertTrue(Screens.texts(view).contains("10.0 x 20.0"));
    }

    @Test
    public void inchIsStoredInMm() {
        shadowOf(ruler.get()).clickMenuItem(5);
        assertTrue(enter("2.1", R.id.width_ok).isFinishing());
        // 2.1 inch is 2.1 x 25.4 = 53.34 mm, stored with one decimal as 53.3.
        assertEquals("53.3", Screens.pref("devicewidth"));
    }

    @Test
    public void outOfRangeShowsRangeAndStoresNothing() {
        DialogWidth dialog = enter("411", R.id.width_ok);
        // 411 mm lies above the 410 mm limit, so the dialog stays open.
        assertEquals("The width must be within 50.0 - 410.0 mm", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());
        assertEquals("94", Screens.pref("devicewidth"));

        shadowOf(ruler.get()).clickMenuItem(5);
        dialog = enter("1.9", R.id.width_ok);
        // 1.9 inch lies below the 2.0 inch floor and is refused the same way.
        assertEquals("The width must be within 2.0 - 16.5 inch", ShadowToast.getTextOfLatestToast());
        assertEquals("94", Screens.pref("devicewidth"));

        // Text that is no number is out of range too.
        ShadowToast.reset();
        assertFalse(enter(".", R.id.width_ok).isFinishing());
        assertEquals("The width must be within 2.0 - 16.5 inch", ShadowToast.getTextOfLatestToast());
        assertEquals("94", Screens.pref("devicewidth"));
    }

    @Test
    public void emptyStoresTheShownWidthAndCancelStoresNothing() {
        // The stored width is set to 80 and SmartRuler is resumed, so the dialog is handed 80.
        Screens.putPref("devicewidth", "80");
        ruler.pause().resume();

        assertTrue(enter("", R.id.width_ok).isFinishing());
        // An empty field stores the shown width, now written as 80.0.
        assertEquals("80.0", Screens.pref("devicewidth"));

        // Cancel finishes the dialog without storing the typed 120.
        assertTrue(enter("120", R.id.width_cancel).isFinishing());
        assertEquals("80.0", Screens.pref("devicewidth"));
    }
}
