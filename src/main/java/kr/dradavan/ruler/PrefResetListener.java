/*
 * Resets all stored preferences when the confirm button is clicked, but keeps the four launch and
 * check values captured when the listener was built. It then confirms with a toast and closes the
 * settings activity.
 */
package kr.dradavan.ruler;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.agi.uq.nja.R;

class PrefResetListener implements DialogInterface.OnClickListener {
    private final SharedPreferences.Editor editor;
    private final boolean smartCheck;
    private final boolean smartComment;
    private final int smartCount;
    private final String smartConnect;
    private final PrefActivity owner;

    PrefResetListener(PrefActivity owner, SharedPreferences.Editor editor, boolean smartCheck,
            boolean smartComment, int smartCount, String smartConnect) {
        this.owner = owner;
        this.editor = editor;
        this.smartCheck = smartCheck;
        this.smartComment = smartComment;
        this.smartCount = smartCount;
        this.smartConnect = smartConnect;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // clear() wipes every key, so the four values are written back in the same edit. Only they
        // survive the reset, because clear is applied before the puts when the edit is committed.
        editor.clear();

        editor.putBoolean("smartcheck", smartCheck);
        editor.putBoolean("smartcomment", smartComment);
        editor.putInt("smartcount", smartCount);
        editor.putString("smartconnect", smartConnect);
        // commit writes synchronously, so the reset is on disk before the activity finishes.
        editor.commit();

        // finish this activity
        Toast toast = Toast.makeText(owner, owner.getString(R.string.init_ok), Toast.LENGTH_SHORT);
        toast.show();
        owner.finish();
    }
}
