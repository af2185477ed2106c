/*
 * Gives tests one way to start SmartRuler and its screens under Robolectric and to read what
 * RulerView draws. freshProcess must run first in each setUp, because the app keeps state in
 * static fields that outlive an activity. Preferences are then written with putPref, and after
 * that startRuler builds and resumes the activity and draws one frame. The touch helpers send
 * synthetic MotionEvents, and texts records every drawText call of one frame. The save helpers
 * poll the static saving flag and the live thread list, so a test can wait for image saves that
 * run on worker threads.
 */
package kr.dradavan.ruler;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.agi.uq.nja.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** Test helper: starts the app's screens as Android does and reads what RulerView draws. */
final class Screens {

    private Screens() {
    }

    /** Clears what the app keeps in static fields, as a new process would. */
    static void freshProcess() {
        MsgCheck.isChecked = false;
        MsgCheck.checkState = 0;
        SmartRuler.isBarOpened = true;
        SmartRuler.smartCheck = false;
        ScreenshotSaver.saving = false;
        RulerView.setZoomIndex(0);
        Preview.camera = null;
        Preview.parameters = null;
        // These two fields are private, so they are set by reflection.
        setStatic(RulerDeviceUtils.class, "wakeLock", null);
        setStatic(RulerView.class, "showPreciseTicks", true);
        // Constructed only for what its constructor does; the object is not kept.
        new BeepSoundPlayer(context(), false);
    }

    /**
     * Sets a static field, private or not. A missing field or a refused access fails the test with
     * an AssertionError rather than being ignored.
     */
    private static void setStatic(Class<?> owner, String name, Object value) {
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void putPref(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString(key, value).commit();
    }

    static String pref(String key) {
        // Works for any stored type; a missing key gives the string null.
        return PreferenceManager.getDefaultSharedPreferences(context()).getAll().get(key) + "";
    }

    /** The main screen behind a passed licence check, drawn once as the screen shows it. */
    static ActivityController<SmartRuler> startRuler() {
        // Marks the licence as passed before the activity starts, so the start takes the checked
        // path.
        MsgCheck.isChecked = true;
        // setup() runs create, start and resume; the idle that follows runs the work the activity
        // posted to the main looper.
        ActivityController<SmartRuler> controller = Robolectric.buildActivity(SmartRuler.class).setup();
        idle();
        // Drawing once before any touch gives the view the state that a shown screen would have.
        texts(rulerView(controller.get()));
        return controller;
    }

    static void idle() {
        // Runs every task that is due on the main looper; posted work does not run otherwise.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RulerView rulerView(SmartRuler activity) {
        return (RulerView) activity.findViewById(R.id.custom_view);
    }

    /** Chooses a tool from the action bar list, as the user does. */
    static RulerView choose(SmartRuler activity, int kind) {
        // The kind is passed both as list position and as item id.
        activity.onNavigationItemSelected(kind, kind);
        idle();
        texts(rulerView(activity));
        return rulerView(activity);
    }

    static void touch(RulerView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are equal and the meta state is 0, so the event has a
        // single pointer with id 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Two fingers moving at these points. */
    static void twoFingers(RulerView view, float x1, float y1, float x2, float y2) {
        // Pointer 0 keeps the default id 0 and pointer 1 gets id 1, so the view sees two distinct
        // fingers in one move.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x1;
        coords[0].y = y1;
        coords[1].x = x2;
        coords[1].y = y2;
        long now = SystemClock.uptimeMillis();
        // Two pointers, no meta or button state, a precision of 1 on both axes, and 0 for device,
        // edge flags, source and flags.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** A finger down and up at one point. */
    static void tap(RulerView view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** Every text that one frame of the view draws. */
    static List<String> texts(RulerView view) {
        final List<String> texts = new ArrayList<String>();
        // Only the drawText(String, float, float, Paint) overload is recorded. The bitmap takes
        // the view's laid-out size, which must be above zero for createBitmap to succeed.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        };
        view.draw(canvas);
        return texts;
    }

    /** Waits for a save's worker thread, then gives the file that the preference names. */
    static java.io.File awaitSaved(String key) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds. Each round idles the looper so that the
        // save's main-thread follow-up, such as the toast and the stored path, can run.
        for (int i = 0; i < 100 && ScreenshotSaver.saving; i++) {
            Thread.sleep(50);
            idle();
        }
        // If the key is not stored, the path is the string null.
        return new java.io.File(pref(key));
    }

    /** The threads that are running a save task now. */
    static Set<Thread> saveWorkers() {
        Set<Thread> workers = new HashSet<Thread>();
        // A thread counts when any frame of its stack belongs to a class whose full name matches
        // the PngSaveTask pattern.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
            for (StackTraceElement frame : thread.getValue())
                if (frame.getClassName().matches("kr\\.dradavan\\.ruler\\.Png\\w*SaveTask"))
                    workers.add(thread.getKey());
        return workers;
    }

    /** Lets the clock run until no save worker is left but the earlier ones; false if one still runs. */
    static boolean saveWorkersEnd(Set<Thread> earlier) throws InterruptedException {
        // Up to 40 rounds. Each one advances the looper clock by a second, so delayed main-thread
        // work can run, and gives the workers 50 ms.
        for (int i = 0; i < 40; i++) {
            Set<Thread> workers = saveWorkers();
            // Threads left over from earlier tests are ignored, so only those started since the
            // snapshot have to end.
            workers.removeAll(earlier);
            if (workers.isEmpty())
                return true;
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            Thread.sleep(50);
        }
        return false;
    }

    static Intent nextStarted(android.app.Activity activity) {
        // Removes and returns the most recent started intent, so repeated calls walk back through
        // earlier starts; null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
