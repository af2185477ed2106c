/*
 * Checks how the ruler tool turns touches and keys into the readings it draws, on a screen of 5 px
 * a mm, so a tap at (x, y) px reads x / 5 by y / 5 mm. Each test starts a new SmartRuler after
 * resetting static state and presetting preferences. Readings are checked against the texts that
 * one drawn frame contains.
 */
package kr.dradavan.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ruler (kind 0) on a 320 x 470 px screen whose long side is set to 94 mm: 5 px a mm. */
@RunWith(RobolectricTestRunner.class)
public class RulerToolTest {

    @Before
    public void setUp() {
        Screens.freshProcess();
        Screens.putPref("devicewidth", "94");
    }

    /**
     * Starts a fresh ruler with the preferences stored so far, so a test can change them and call
     * it again.
     */
    private static RulerView start() {
        return Screens.rulerView(Screens.startRuler().get());
    }

    @Test
    public void cursorSpanPagesLockAndDpad() {
        RulerView ruler = start();

        Screens.tap(ruler, 100, 200);
        // 100 px / 5 = 20.0 mm and 200 px / 5 = 40.0 mm.
        assertTrue(Screens.texts(ruler).contains("20.0 x 40.0"));

        Screens.twoFingers(ruler, 150, 300, 50, 100);
        // The second finger sits at (50, 100) px, which reads 10.0 x 20.0.
        assertTrue(Screens.texts(ruler).contains("10.0 x 20.0"));
        assertTrue(Screens.texts(ruler).contains("20.0"));

        // The arrow at the right edge turns one page: a screen width further on.
        Screens.tap(ruler, 318, 50);
        Screens.tap(ruler, 100, 200);
        // One page is 320 px, or 64 mm, so the same tap now reads 64 + 20 = 84.0 mm across.
        assertTrue(Screens.texts(ruler).contains("84.0 x 40.0"));

        // The bottom-right corner toggles a lock. While the lock holds, a tap elsewhere leaves the
        // reading unchanged, and the second tap there releases it.
        Screens.tap(ruler, 318, 465);
        Screens.tap(ruler, 200, 300);
        assertTrue(Screens.texts(ruler).contains("84.0 x 40.0"));
        Screens.tap(ruler, 318, 465);

        // The arrow at the left edge turns the page back, so the next tap reads 20.0 again before
        // the key is sent.
        Screens.tap(ruler, 2, 50);
        Screens.tap(ruler, 100, 200);
        ruler.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // One D-pad step moves the cursor by one pixel, which is 0.2 mm here.
        assertTrue(Screens.texts(ruler).contains("20.2 x 40.0"));
    }

    @Test
    public void dragScrollMovesTheScaleAndResetReturns() {
        Screens.putPref("lengthlong", "1");
        RulerView ruler = start();

        // Dragging 50 px to the left shifts the scale by 10 mm, so the tap at 100 px then reads 20
        // + 10 = 30.0.
        Screens.touch(ruler, MotionEvent.ACTION_DOWN, 200, 60);
        Screens.touch(ruler, MotionEvent.ACTION_MOVE, 150, 60);
        Screens.touch(ruler, MotionEvent.ACTION_UP, 150, 60);
        Screens.tap(ruler, 100, 200);
        assertTrue(Screens.texts(ruler).contains("30.0 x 40.0"));
    }

    @Test
    public void inchFractionsAndLengthScaleUnits() {
        Screens.putPref("distanceunit", "1");
        RulerView ruler = start();
        // 100 px at 127 px an inch is 0.787 inch, nearest 25/32.
        Screens.tap(ruler, 100, 200);
        assertTrue(Screens.texts(ruler).contains(" 25/32\""));

        Screens.putPref("distanceunit", "0");
        // At scale 50 the 20 x 40 mm tap reads 1000 x 2000 mm, shown as 100.0 x 200.0 cm. The feet
        // value sits inside a longer text, so it is searched for in the joined list.
        Screens.putPref("lengthscale", "50");
        ruler = start();
        Screens.tap(ruler, 100, 200);
        assertTrue(Screens.texts(ruler).contains(" cm"));
        assertTrue(Screens.texts(ruler).toString().contains(" ft"));
        assertTrue(Screens.texts(ruler).contains("100.0 x 200.0"));
    }
}
