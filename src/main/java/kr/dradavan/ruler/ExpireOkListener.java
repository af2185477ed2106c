/*
 * Dialog button listener that sends a view intent for this package's store page, using the
 * SmartRuler activity it was given.
 */
package kr.dradavan.ruler;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * OK of the expired-version notice: opens this app's page in the store.
 */
class ExpireOkListener implements DialogInterface.OnClickListener {
	private final SmartRuler ruler;

	ExpireOkListener(SmartRuler ruler) {
		this.ruler = ruler;
	}

	public void onClick(DialogInterface dialog, int which) {
		// With no app that handles market: links, startActivity throws; the error is only printed
		// and the click ends quietly.
		try {
			ruler.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + ruler.getPackageName())));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
