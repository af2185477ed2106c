/*
 * Writes a bitmap to a file as a PNG on a worker thread and tells the handler the result: what 0
 * on success, or -1 on any exception, with a long toast and vibration on failure.
 */
package kr.dradavan.ruler;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.agi.uq.nja.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Save bitmap PNG, then notify the handler.
 */
class PngFileSaveTask implements Runnable {

    private final File file;
    private final Bitmap bitmap;
    private final Handler handler;
    private final Context context;


    PngFileSaveTask(File file, Bitmap bitmap, Handler handler, Context context) {
        this.file = file;
        this.bitmap = bitmap;
        this.handler = handler;
        this.context = context;

    }

    @Override
    public void run() {
        // Prepares a looper so the toast in the catch block can be shown from this worker thread.
        Looper.prepare();

        try {
            FileOutputStream out = new FileOutputStream(file.getAbsolutePath());
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(-1);
            RulerDeviceUtils.showToast(context, context.getString(R.string.save_nofile));
        }

        // loop() returns once quitLooperLater has quit this thread's looper.
        ScreenshotSaver.quitLooperLater();
        Looper.loop();
        // The shared saving flag is cleared only after the looper has been quit, so it stays set
        // while this thread is alive.
        ScreenshotSaver.saving = false;
    }
}
