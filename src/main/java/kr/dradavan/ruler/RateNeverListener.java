/*
 * Records that the user refuses to rate by writing false to the smartcomment preference and
 * committing it synchronously through the editor shared with the rate prompt.
 */
package kr.dradavan.ruler;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class RateNeverListener implements DialogInterface.OnClickListener {
	private final SharedPreferences.Editor editor;

	RateNeverListener(SharedPreferences.Editor editor) {
		this.editor = editor;
	}

	public void onClick(DialogInterface dialog, int which) {
		editor.putBoolean("smartcomment", false);
		editor.commit();
	}
}
