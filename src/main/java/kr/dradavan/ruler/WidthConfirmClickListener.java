/*
 * Reads the width typed in the dialog, using a default when it is empty, and checks it against the
 * range for the current distance unit. A valid value is saved under "devicewidth" in the dialog's
 * preferences, always in millimetres, and the dialog closes; otherwise a range message is shown
 * and the dialog stays open.
 */
package kr.dradavan.ruler;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.agi.uq.nja.R;

/**
 * Validate and save the device width entered in the dialog.
 *
 */
class WidthConfirmClickListener implements View.OnClickListener
{
    final DialogWidth dialog;
    private final String defaultWidth;

    WidthConfirmClickListener(DialogWidth dialog, String defaultWidth)
    {
        this.dialog = dialog;
        this.defaultWidth = defaultWidth;
    }

    @Override
    public void onClick(View view)
    {
        SharedPreferences.Editor editor = dialog.prefs.edit();

        EditText editText = (EditText) dialog.findViewById(R.id.width);
        String text = editText.getText().toString();
        if (text.length() == 0) {
            // The default still goes through the range check below.
            text = defaultWidth;
        }
        // Non-numeric input counts as out of range.
        float width;
        try {
            width = Float.valueOf(text);
        } catch (NumberFormatException e) {
            width = -1;
        }
        // Unit 0 stores the typed text unchanged, so "120" is saved as "120".
        if (SmartRuler.distanceUnit == 0) {
            if (width >= 50 && width <= 410) {
                editor.putString("devicewidth", text);
                editor.commit();
                dialog.finish();
            } else {
                dialog.showMessage(dialog.getString(R.string.dialog_range_ruler) + 50.0f + " - " + 410.0f + " mm");
            }
        } else {
            if (width >= 2 && width <= 16.5f) {
                // Inches become millimetres truncated to one decimal: 6.3 gives 160.02, times 10
                // is 1600.2, cut to 1600, and "160.0" is stored.
                width = (int)(width * 25.4f * 10) / 10.0f;	// mm
                editor.putString("devicewidth", width + "");
                editor.commit();
                dialog.finish();
            } else {
                dialog.showMessage(dialog.getString(R.string.dialog_range_ruler) + 2.0f + " - " + 16.5f + " inch");
            }
        }
    }
}
