/*
 * Closes the rate prompt without touching any preference, so choosing later records nothing.
 */
package kr.dradavan.ruler;

import android.content.DialogInterface;

class RateLaterListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			dialog.dismiss();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
}
