/*
 * Opens the app's store page through a market URI and, only when that launch succeeds, writes
 * smartcomment as false and commits it so the rating prompt is turned off.
 */
package kr.dradavan.ruler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

class RateOkListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final SharedPreferences.Editor editor;

	RateOkListener(Context context, SharedPreferences.Editor editor) {
		this.context = context;
		this.editor = editor;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName()));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Without a store app the flag stays unchanged, so the dialog comes again later.
			e.printStackTrace();
			return;
		}
		editor.putBoolean("smartcomment", false);
		editor.commit();
	}
}
