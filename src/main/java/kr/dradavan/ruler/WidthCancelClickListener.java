/*
 * Closes the width dialog when clicked, leaving the stored device width unchanged.
 */
package kr.dradavan.ruler;

import android.view.View;

/**
 * Close the device width dialog.
 *
 */
class WidthCancelClickListener implements View.OnClickListener
{
    final DialogWidth dialog;

    WidthCancelClickListener(DialogWidth dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.finish();
    }
}
