package kr.dradavan.ruler;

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
		context.startActivity(intent);
		// Written only after startActivity returns, so a failed store launch throws first and
		// leaves the flag unchanged.
		editor.putBoolean("smartcomment", false);
		// commit writes synchronously.
		editor.commit();
	}
}
