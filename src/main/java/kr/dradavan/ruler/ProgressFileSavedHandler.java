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
    private final String folderPath;
    private final String fileName;

    ProgressFileSavedHandler(ProgressDialog dialog, Context parent, String folderPath, String fileName)
    {
        this.progressDialog = dialog;
        this.context = parent;
        this.folderPath = folderPath;
        this.fileName = fileName;
    }

    @Override
    public void handleMessage(Message message)
    {
        try {
            // Dismissed first, so the dialog closes whatever the outcome.
            progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            // Dialog may no longer be attached to a window
            e.printStackTrace();
        }

        // No capture path is stored here, unlike the image handler.
        if (message.what == 0) {
            Toast.makeText(context, context.getString(R.string.capture_done) + " " + folderPath, Toast.LENGTH_LONG).show();
            // Scans fileName + folderPath in that order.
            ScreenshotSaver.scanFile(context, fileName+ folderPath, "image/png");
        }
        // Cleared on every message, whether the save succeeded or failed.
        ScreenshotSaver.saving = false;
    }
}
