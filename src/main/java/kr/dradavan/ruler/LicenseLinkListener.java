/*
 * Opens a fixed web page about the license problem with an ACTION_VIEW intent, then finishes the
 * owning MsgCheck activity so the user leaves the screen that showed the dialog.
 */
package kr.dradavan.ruler;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class LicenseLinkListener implements DialogInterface.OnClickListener {
	final MsgCheck owner;
	
	LicenseLinkListener(MsgCheck msgCheckInstance) {
		this.owner = msgCheckInstance;
	}
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://developer-blog.example/2012/05/instructions-on-googles-license-problem.html"));
		owner.startActivity(intent);
		// Runs after startActivity returns, so the page launch is requested before this activity
		// closes.
		owner.finish();
	}
}
