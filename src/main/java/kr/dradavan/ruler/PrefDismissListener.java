/*
 * Dismisses the settings dialog when its button is clicked. An IllegalArgumentException from
 * dismiss is printed instead of crashing the settings screen.
 */
package kr.dradavan.ruler;

import android.content.DialogInterface;

class PrefDismissListener implements DialogInterface.OnClickListener {
    private final PrefActivity owner;

    PrefDismissListener(PrefActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }
}
