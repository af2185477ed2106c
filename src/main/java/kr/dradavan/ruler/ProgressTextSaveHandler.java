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
    private final String folderPath;
    private final String fileName;
    private final View rootView;

    ProgressTextSaveHandler(ProgressDialog dialog, Context parent, String folderPath, String fileName, View view)
    {
        this.progressDialog = dialog;
        this.context = parent;
        this.folderPath = folderPath;
        this.fileName = fileName;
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
            // The toast shows folderPath with a ".txt" note.
            Toast.makeText(context, context.getString(R.string.capture_done) + " " + folderPath + " (.txt)", Toast.LENGTH_LONG).show();
            // The scanned and stored path is fileName + folderPath in that order; keep both lines
            // matching.
            ScreenshotSaver.scanFile(context, fileName + folderPath, "image/png");

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("capturepath", fileName + folderPath);
            editor.commit();
            // Frees the cached drawing of the whole view tree used for the capture.
            rootView.getRootView().destroyDrawingCache();
        }
        // Cleared on every message, whether the save succeeded or failed.
        ScreenshotSaver.saving = false;
    }
}
