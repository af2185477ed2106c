/*
 * Finishes the owning MsgCheck activity when the dialog button is clicked, so the whole screen
 * closes and not only the dialog.
 */
package kr.dradavan.ruler;

import android.content.DialogInterface;

class LicenseCloseListener implements DialogInterface.OnClickListener {
	final MsgCheck owner;

	LicenseCloseListener(MsgCheck msgCheckInstance) {
		this.owner = msgCheckInstance;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		owner.finish();
	}
}
