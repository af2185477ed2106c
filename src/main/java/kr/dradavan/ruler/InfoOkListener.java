/*
 * Closes the dialog it is attached to when clicked; an IllegalArgumentException thrown by dismiss
 * is printed and swallowed.
 */
package kr.dradavan.ruler;

import android.content.DialogInterface;

class InfoOkListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			dialog.dismiss();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
}
