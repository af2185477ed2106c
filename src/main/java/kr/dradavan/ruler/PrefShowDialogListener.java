/*
 * Opens dialog 0 of the settings activity when the preference it is attached to is clicked.
 */
package kr.dradavan.ruler;

import android.preference.Preference;

class PrefShowDialogListener implements Preference.OnPreferenceClickListener {
    private final PrefActivity owner;

    PrefShowDialogListener(PrefActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        owner.showDialog(0);
        // Returning true tells the framework the click was handled.
        return true;
    }
}
