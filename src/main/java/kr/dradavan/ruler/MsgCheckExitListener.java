/*
 * Closes the owning MsgCheck activity when a button of the dialog it is attached to is clicked,
 * whichever button it is.
 */
package kr.dradavan.ruler;

import android.content.DialogInterface;

class MsgCheckExitListener implements DialogInterface.OnClickListener {
    private final MsgCheck owner;

    MsgCheckExitListener(MsgCheck owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        owner.finish();
    }
}
