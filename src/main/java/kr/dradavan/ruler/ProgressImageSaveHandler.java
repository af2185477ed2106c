/*
 * Handles a PNG save result on the handler's thread by dismissing the progress dialog. For what 0
 * it records the saved path, requests a media scan, drops the root view's drawing cache and toasts
 * the file name; other codes go straight to clearing ScreenshotSaver.saving.
 */
package kr.dradavan.ruler;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.agi.uq.nja.R;

/**
 * Handles the result of saving a PNG image file.
 *
 */
class ProgressImageSaveHandler extends Handler
{
    private final ProgressDialog progressDialog;
    private final Context context;
    private final String folderPath;
    private final String fileName;
    private final View rootView;

    ProgressImageSaveHandler(ProgressDialog dialog, Context parent, String folderPath, String fileName, View view)
    {
        this.progressDialog = dialog;
        this.context = parent;
        this.folderPath = folderPath;
        this.fileName = fileName;
        this.rootView = view;
    }

    @Override
    public void handleMessage(Message message)
    {
        try {
            progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            // Dialog may no longer be attached to a window
            e.printStackTrace();
        }

        try {
            if (message.what == 0) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                // Stores the full joined path under the "capturepath" key of the default
                // preferences, replacing any previous value.
                editor.putString("capturepath", folderPath + fileName);
                // commit writes synchronously on this thread, before the scan is requested.
                editor.commit();

                ScreenshotSaver.scanFile(context, folderPath + fileName, "image/png");
                rootView.getRootView().destroyDrawingCache();
                Toast.makeText(context, context.getString(R.string.capture_done) + " " + fileName, Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            RulerDeviceUtils.showToast(context, context.getString(R.string.save_nofile));
        }
        ScreenshotSaver.saving = false;
    }
}
