/*
 * Opens the video whose ID is kept in a string resource through the vnd.youtube URI scheme, also
 * passing the ID as a VIDEO_ID extra.
 */
package kr.dradavan.ruler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.agi.uq.nja.R;

class YoutubeClickListener implements DialogInterface.OnClickListener {

	private final Context context;

	YoutubeClickListener(Context context) {
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		String videoId = context.getString(R.string.my_youtube_ruler);
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
			intent.putExtra("VIDEO_ID", videoId);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			// If no app handles the vnd.youtube scheme the launch fails, so the error is printed
			// and the dialog is closed explicitly.
			dialog.dismiss();
		}
	}
}
