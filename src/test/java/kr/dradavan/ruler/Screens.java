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
import java.util.List;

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
        RulerView.setThreadIndex(0);
        Preview.camera = null;
        Preview.parameters = null;
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void putPref(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString(key, value).commit();
    }

    static String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(context()).getAll().get(key) + "";
    }

    /** The main screen behind a passed licence check, with its first layout done. */
    static ActivityController<SmartRuler> startRuler() {
        MsgCheck.isChecked = true;
        ActivityController<SmartRuler> controller = Robolectric.buildActivity(SmartRuler.class).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RulerView rulerView(SmartRuler activity) {
        return (RulerView) activity.findViewById(R.id.custom_view);
    }

    /** Chooses a tool from the action bar list, as the user does. */
    static RulerView choose(SmartRuler activity, int kind) {
        activity.onNavigationItemSelected(kind, kind);
        idle();
        return rulerView(activity);
    }

    static void touch(RulerView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A finger down and up at one point. */
    static void tap(RulerView view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** Every text that one frame of the view draws. */
    static List<String> texts(RulerView view) {
        final List<String> texts = new ArrayList<String>();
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

    static Intent nextStarted(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
