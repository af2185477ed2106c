/*
 * Receives the result message of a PNG save and closes the progress dialog. On success (what 0) it
 * toasts the file name and asks the media scanner to index folderPath plus fileName; any other
 * code only dismisses the dialog.
 */
package kr.dradavan.ruler;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.agi.uq.nja.R;

/**
 * Called when PngFileSaveTask finishes saving PNG file.
 *
 */
class ProgressFileSavedHandler extends Handler
{
    private final ProgressDialog progressDialog;
    private final Context context;
    private final String fileName;
    private final String folderPath;

    ProgressFileSavedHandler(ProgressDialog dialog, Context parent, String fileName, String folderPath)
    {
        this.progressDialog = dialog;
        this.context = parent;
        this.fileName = fileName;
        this.folderPath = folderPath;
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

        if (message.what == 0) {
            Toast.makeText(context, context.getString(R.string.capture_done) + " " + fileName, Toast.LENGTH_LONG).show();
            // folderPath must end with a separator, since the two strings are joined directly.
            ScreenshotSaver.scanFile(context, folderPath + fileName, "image/png");
        }
        // Cleared on every message, success or not, so another save can start.
        ScreenshotSaver.saving = false;
    }
}
