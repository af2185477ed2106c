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
 * Called when PngAndTextSaveTask finishes saving PNG and text file.
 *
 */
class ProgressTextSaveHandler extends Handler
{
    private final ProgressDialog progressDialog;
    private final Context context;
    private final String fileName;
    private final String folderPath;
    private final View rootView;

    ProgressTextSaveHandler(ProgressDialog dialog, Context parent, String fileName, String folderPath, View view)
    {
        this.progressDialog = dialog;
        this.context = parent;
        this.fileName = fileName;
        this.folderPath = folderPath;
        this.rootView = view;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            // Dismissed first, so the dialog closes whatever the outcome.
            progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            // Dialog may no longer be attached to a window
            e.printStackTrace();
        }

        if (message.what == 0) {
            // The toast shows the image file name with a ".txt" note.
            Toast.makeText(context, context.getString(R.string.capture_done) + " " + fileName + " (.txt)", Toast.LENGTH_LONG).show();
            // The scanned and stored path is the same; keep both lines matching.
            ScreenshotSaver.scanFile(context, folderPath + fileName, "image/png");

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("capturepath", folderPath + fileName);
            editor.commit();
            // Frees the cached drawing of the whole view tree used for the capture.
            rootView.getRootView().destroyDrawingCache();
        }
        // Cleared on every message, whether the save succeeded or failed.
        ScreenshotSaver.saving = false;
    }
}
