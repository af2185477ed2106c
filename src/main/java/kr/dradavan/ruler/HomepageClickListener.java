/*
 * Opens the homepage address held in a string resource with an ACTION_VIEW intent when the dialog
 * button is clicked; the AlertDialog closes itself after the click.
 */
package kr.dradavan.ruler;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.agi.uq.nja.R;

class HomepageClickListener implements DialogInterface.OnClickListener {
	private final Context context;

	HomepageClickListener(Context context) {
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.my_homepage_ruler)));
		context.startActivity(intent);
	}
}
