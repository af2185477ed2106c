/*
 * Runs on a worker thread to write a bitmap as a full-quality PNG, then a text file made of the
 * body followed by the suffix. The handler gets what 0 after both files are written, or -1 if
 * either write throws, and in that case this thread also shows an error toast. Afterwards the
 * thread runs its own looper until ScreenshotSaver stops it, and clears ScreenshotSaver.saving at
 * the end.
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
 * Save bitmap PNG and text file on SD card.
 *
 */
class PngAndTextSaveTask implements Runnable
{
    private final File pngFile;
    private final Bitmap bitmap;
    private final File textFile;
    private final String text;
    private final String textSuffix;
    private final Handler handler;
    private final Context context;

    PngAndTextSaveTask(File pngFile, Bitmap bitmap, File textFile, String text, String textSuffix, Handler handler, Context context)
    {
        this.pngFile = pngFile;
        this.bitmap = bitmap;
        this.textFile = textFile;
        this.text = text;
        this.textSuffix = textSuffix;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run()
    {
        // A looper is needed here because the failure toast is created on this thread.
        Looper.prepare();
        try {
            FileOutputStream out = new FileOutputStream(pngFile.getAbsolutePath());
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

            FileOutputStream fosFile = new FileOutputStream(textFile.getAbsolutePath());
            try {
                // Both parts use getBytes with the platform default charset and are written back
                // to back with no separator.
                fosFile.write(text.getBytes());
                fosFile.write(textSuffix.getBytes());
            } finally {
                fosFile.close();
            }
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(-1);
            RulerDeviceUtils.showToast(context, context.getString(R.string.save_nofile));
        }
        // loop() returns once quitLooperLater has quit this thread's looper.
        ScreenshotSaver.quitLooperLater();
        Looper.loop();
        ScreenshotSaver.saving = false;
    }
}
