/*
 * Robolectric tests that drive the protractors, bubble level and thread gauge of SmartRuler. They
 * use fake touches, fake accelerometer and magnetometer events and stored preferences, then check
 * the texts the view draws. Each test starts a fresh process with a device width of 94 mm. Both
 * sensors are registered with the shadow sensor manager before any activity starts, so the tools
 * can find them when they attach listeners.
 */
package kr.dradavan.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.agi.uq.nja.R;

/** The protractors, the bubble level and the thread gauge, with 5 px a mm. */
@RunWith(RobolectricTestRunner.class)
public class AngleToolsTest {

    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    private Sensor magnetometer;

    @Before
    public void setUp() {
        Screens.freshProcess();
        Screens.putPref("devicewidth", "94");
        sensors = shadowOf((SensorManager) Screens.context().getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
    }

    /**
     * Delivers one accelerometer reading to every listener registered at that moment.
     */
    private void accelerate(float x, float y, float z) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, y, z}).build());
    }

    /** The device held upright, turned by this many degrees in the screen's plane, or lying flat. */
    private void hold(double degrees, boolean upright) {
        // Sent five times, each with a magnetometer reading, so the tools see a steady pose rather
        // than a single sample.
        for (int i = 0; i < 5; i++) {
            // Gravity splits between x and y: at 30 degrees x is 4.9 and y is 8.49. Lying flat
            // puts all 9.8 on z instead.
            float x = (float) (9.8 * Math.sin(Math.toRadians(degrees)));
            float y = (float) (9.8 * Math.cos(Math.toRadians(degrees)));
            accelerate(upright ? x : 0, upright ? y : 0, upright ? 0 : 9.8f);
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(magnetometer).setValues(new float[] {0, upright ? 0 : 20, -45}).build());
        }
    }

    /** The bubble level tilted sideways by this many degrees. */
    private void tilt(double degrees) {
        // Fifteen samples at x = g sin(degrees), with y at 0 and z held at 9.6; at 10 degrees x is
        // about 1.70.
        for (int i = 0; i < 15; i++)
            accelerate((float) (SensorManager.GRAVITY_EARTH * Math.sin(Math.toRadians(degrees))), 0, 9.6f);
    }

    @Test
    public void touchProtractorMeasuresOneOrTwoTouches() {
        RulerView protractor = Screens.choose(Screens.startRuler().get(), SmartRuler.KIND_PROTRACTOR_1);

        // The dial's centre is at (160, 40) below the bar: this touch lies 45 degrees down right.
        Screens.tap(protractor, 260, 140);
        // Both 135 and 45 degrees are drawn for the one touch; they add up to 180.
        assertTrue(Screens.texts(protractor).contains("135.0\u02da"));
        assertTrue(Screens.texts(protractor).contains("45.0\u02da"));

        // Two fingers 100 px either side of the centre and 100 px below it each lie 45 degrees off
        // the vertical, giving 90 degrees between them.
        Screens.twoFingers(protractor, 60, 140, 260, 140);
        assertTrue(Screens.texts(protractor).contains("90.0\u02da"));
    }

    @Test
    public void protractorSlopeAndRadiansUseTenthsOfADegree() {
        // A touch 100 px left of the centre and 60 px below it: 30.96 degrees, read as 30.9.
        Screens.putPref("tiltunit", "1");
        RulerView protractor = Screens.choose(Screens.startRuler().get(), SmartRuler.KIND_PROTRACTOR_1);
        Screens.tap(protractor, 60, 100);
        assertTrue(Screens.texts(protractor).contains("30.9\u02da"));
        // The slope comes from the cut angle: tan 30.9 degrees is 0.598, drawn as 59.
        assertTrue(Screens.texts(protractor).contains("59"));

        Screens.putPref("tiltunit", "2");
        protractor = Screens.choose(Screens.startRuler().get(), SmartRuler.KIND_PROTRACTOR_1);
        Screens.tap(protractor, 60, 100);
        // tiltunit 2 shows radians: 30.9 degrees is 0.539, drawn as 0.54.
        assertTrue(Screens.texts(protractor).contains("0.54"));
    }

    @Test
    public void plumbReadsSensorsHoldsAndSetsRollZero() {
        SmartRuler activity = Screens.startRuler().get();
        RulerView plumb = Screens.choose(activity, SmartRuler.KIND_PROTRACTOR_2);

        // A 30 degree turn draws both 60 and 30, which add up to 90.
        hold(30, true);
        assertTrue(Screens.texts(plumb).contains("60.0\u02da"));
        assertTrue(Screens.texts(plumb).contains("30.0\u02da"));

        // While a finger is down, the reading holds: after turning to -20 degrees, it still shows
        // 60.
        Screens.touch(plumb, MotionEvent.ACTION_DOWN, 100, 200);
        hold(-20, true);
        assertTrue(Screens.texts(plumb).contains("60.0\u02da"));
        Screens.touch(plumb, MotionEvent.ACTION_UP, 100, 200);
        hold(-20, true);
        // Once the finger has lifted, the same -20 degree pose reads 70.
        assertTrue(Screens.texts(plumb).contains("70.0\u02da"));

        // Upright, a long press makes the current roll the zero, and it is kept.
        plumb.performLongClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(Screens.context().getString(R.string.ok_roll_zero)));
        hold(-20, true);
        // With the current roll taken as the zero, the same pose now reads 0.
        assertTrue(Screens.texts(plumb).contains("0.0\u02da"));
        // The zero is also stored, as the text of SmartRuler.rollZero under rollzero_ruler.
        assertEquals(SmartRuler.rollZero + "", Screens.pref("rollzero_ruler"));

        // Lying flat, the long press is refused with the not-upright message.
        hold(0, false);
        plumb.performLongClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(Screens.context().getString(R.string.noerect_msg)));
    }

    @Test
    public void plumbWarnsWhenTheMagneticSensorIsSilent() {
        Screens.choose(Screens.startRuler().get(), SmartRuler.KIND_PROTRACTOR_2);
        // Choosing the plumb has registered sensor listeners.
        assertFalse(sensors.getListeners().isEmpty());

        // Two hundred accelerometer events with no magnetometer event make the plumb give up: it
        // shows a toast and removes every listener.
        for (int i = 0; i < 200; i++)
            accelerate(0, 9.8f, 0);
        assertEquals(Screens.context().getString(R.string.magnetic_sensor_error), ShadowToast.getTextOfLatestToast());
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void smootherFlipsItsSamplesWhenTheSignJumps() {
        AngleSmoother smoother = new AngleSmoother(null);
        for (int i = 0; i < 5; i++)
            smoother.smooth(3.1f);
        // Six equal samples of 3.1 give a mean of 3.1.
        assertEquals(3.1f, smoother.smooth(3.1f), 1e-4f);
        // Across plus or minus pi the stored samples turn over, so the mean does not swing through 0.
        assertEquals(-3.1f, smoother.smooth(-3.1f), 1e-4f);

        // A small change of sign near 0 keeps the samples: the extremes are trimmed.
        for (int i = 0; i < 5; i++)
            smoother.smooth(0.5f);
        assertEquals(0.5f, smoother.smooth(-0.5f), 1e-4f);
    }

    @Test
    public void levelReadsTiltInItsUnitAndZeroesBothAxes() {
        Screens.putPref("tiltunit", "1");
        SmartRuler activity = Screens.startRuler().get();
        RulerView level = Screens.choose(activity, SmartRuler.KIND_LEVEL);

        tilt(10);
        // tan 10 degrees is 0.176: whole percent.
        assertTrue(Screens.texts(level).contains("Y = 17 %"));
        // The sideways tilt appears under the Y label; X stays 0 because the second accelerometer
        // value is 0.
        assertTrue(Screens.texts(level).contains("X = 0 %"));

        // A long press while lying flat stores the current roll, 10.0, as roll0, and the same tilt
        // then reads 0.
        level.performLongClick();
        assertEquals("10.0", Screens.pref("roll0"));
        tilt(10);
        assertTrue(Screens.texts(level).contains("Y = 0 %"));

        // At 90 degrees the device no longer lies flat, so the press is refused and roll0 keeps
        // 10.0.
        tilt(90);
        level.performLongClick();
        assertEquals(Screens.context().getString(R.string.nolie_msg), ShadowToast.getTextOfLatestToast());
        assertEquals("10.0", Screens.pref("roll0"));
    }

    @Test
    public void twoTubeLevelMovesTheRollLabelAside() {
        // leveltop is set together with isorient, so the test can check that isorient is cleared
        // on start.
        android.preference.PreferenceManager.getDefaultSharedPreferences(Screens.context()).edit()
                .putBoolean("leveltop", true).putBoolean("isorient", true).commit();
        RulerView level = Screens.choose(Screens.startRuler().get(), SmartRuler.KIND_LEVEL);
        // The orientation sensor option is turned off from SDK 20 on.
        assertEquals("false", Screens.pref("isorient"));

        // In this layout no Y label is drawn at 80 or 50 degrees; at 30 the label returns and
        // reads 30.0 degrees.
        tilt(80);
        assertTrue(Screens.texts(level).contains("X = 0.0\u02da"));
        assertFalse(Screens.texts(level).toString().contains("Y = "));
        tilt(50);
        assertFalse(Screens.texts(level).toString().contains("Y = "));
        tilt(30);
        assertTrue(Screens.texts(level).contains("Y = 30.0\u02da"));
    }

    @Test
    public void threadGaugeTypeDialogAndStripToggle() {
        RulerView gauge = Screens.choose(Screens.startRuler().get(), SmartRuler.KIND_THREAD);
        // Before any type is chosen, the gauge shows 20 tpi.
        assertTrue(Screens.texts(gauge).contains("20 tpi"));

        // A tap near the lower left corner opens the type list; item 2 is stored as threadtype
        // "2".
        Screens.tap(gauge, 20, 235);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("2", Screens.pref("threadtype"));

        String[] marks = {"1.25 mm", "20 tpi", "NPT", "BSPT", "#10"};
        // Going from type 4 down to 0, each choice draws its own mark, ending on type 0 with 1.25
        // mm and a readout in inch.
        for (int type = 4; type >= 0; type--) {
            Screens.tap(gauge, 20, 235);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
            assertTrue(Screens.texts(gauge).contains(marks[type]));
        }
        assertTrue(Screens.texts(gauge).contains("1.25 mm"));
        assertTrue(Screens.texts(gauge).toString().contains(" inch"));

        // The mode button swaps the precise rows for strips, which hide the bottom readout.
        Screens.tap(gauge, 300, 65);
        assertFalse(Screens.texts(gauge).toString().contains(" inch"));
        assertTrue(Screens.texts(gauge).contains("1.25 mm"));
        // A second tap turns the strips off again.
        Screens.tap(gauge, 300, 65);
    }
}
