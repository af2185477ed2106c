/*
 * Starts a send intent for a feedback email to the address in a string resource, with a subject
 * made from the app version string, the device model and the network country code. If no activity
 * can take the send intent, the error is printed and the click does nothing more.
 */
package kr.dradavan.ruler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.agi.uq.nja.R;

class EmailFeedbackListener implements DialogInterface.OnClickListener {
	
	private final Context context;

	EmailFeedbackListener(Context context) {
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		try {
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String countryCode = tm.getNetworkCountryIso();
			// Subject shape: the version string in brackets, the model, then a space when
			// SmartRuler.smartCheck is true or a comma and space when false, then the ISO country
			// code, which is empty when the network country is unknown.
			String subject = "[" + context.getString(R.string.app_ruler_ver) + "] "
					+ android.os.Build.MODEL + (SmartRuler.smartCheck ? " " : ", ")
					+ countryCode;
			emailIntent.setType("plain/text");
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { context.getString(R.string.my_email) });
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			emailIntent.putExtra(Intent.EXTRA_TEXT, "");
			context.startActivity(emailIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
