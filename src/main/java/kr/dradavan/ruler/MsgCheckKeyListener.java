/*
 * Blocks the Menu, Search and Back keys while a MsgCheck dialog is shown, so those keys cannot
 * dismiss or bypass it.
 */
package kr.dradavan.ruler;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MsgCheckKeyListener implements DialogInterface.OnKeyListener {
    private final MsgCheck owner;

    MsgCheckKeyListener(MsgCheck owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes these three keys. Every other key returns false and keeps its
        // default handling.
        return keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH
                || keyCode == KeyEvent.KEYCODE_BACK;
    }
}
