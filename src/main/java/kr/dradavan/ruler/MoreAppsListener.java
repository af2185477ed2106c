/*
 * Dialog button listener that starts a store search for the developer name held in the string
 * resources. It goes through the Context it was given; the MenuDialogs argument is not kept.
 */
package kr.dradavan.ruler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.agi.uq.nja.R;

/**
 * "More apps" of the about dialog: opens the store's list of the developer's apps.
 */
class MoreAppsListener implements DialogInterface.OnClickListener {
	private final Context context;

	MoreAppsListener(MenuDialogs dialogs, Context context) {
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		// A device with no handler for market: links raises ActivityNotFoundException, which is
		// printed and otherwise ignored, so the dialog simply stays as the framework leaves it.
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:" + context.getString(R.string.developer_name))));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
