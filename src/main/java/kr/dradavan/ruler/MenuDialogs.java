/*
 * Builds the app's menu dialogs: an info dialog of titled help sections, an about dialog with the
 * developer's contact details, and a prompt asking the user to rate the app. Each method only
 * configures an AlertDialog.Builder and returns the created dialog, leaving it to the caller to
 * show it. Button behaviour lives in the separate listener classes, which get the context or, for
 * the rate prompt, a preferences editor. The rate prompt's OK and never buttons both write the
 * smartcomment preference through one shared editor, while later only dismisses.
 */
package kr.dradavan.ruler;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.agi.uq.nja.R;

public class MenuDialogs {

	// create a info dialog
	public Dialog createInfoDialog(final Context context) {

		// A ScrollView holds only one child, so every text view goes into textLayout and long
		// text scrolls as a single block.
		ScrollView scroll = new ScrollView(context);
		LinearLayout textLayout = new LinearLayout(context);
		scroll.addView(textLayout);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(scroll);
		builder.setTitle(R.string.app_ruler_ver);
		builder.setIcon(R.drawable.icon);

		// Vertical orientation stacks the views in the order they are added; the padding values
		// are in pixels, not dp.
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setPadding(10, 10, 10, 10);

		TextView tv1 = new TextView(context);
		tv1.setText(R.string.info1_title_ruler);
		// Section titles use 20 sp while message views keep the default size, so the text
		// alternates title and message through the three info sections and the update notes.
		tv1.setTextSize(20);
		textLayout.addView(tv1);
		
		TextView tv2 = new TextView(context);
		tv2.setText(R.string.info1_msg_ruler);
		textLayout.addView(tv2);
		
		TextView tv3 = new TextView(context);
		tv3.setText(R.string.info2_title_ruler);
		tv3.setTextSize(20);
		textLayout.addView(tv3);
		
		TextView tv4 = new TextView(context);
		tv4.setText(R.string.info2_msg_ruler);
		textLayout.addView(tv4);
		
		TextView tv5 = new TextView(context);
		tv5.setText(R.string.info3_title_ruler);
		tv5.setTextSize(20);
		textLayout.addView(tv5);
		
		TextView tv6 = new TextView(context);
		tv6.setText(R.string.info3_msg_ruler);
		textLayout.addView(tv6);
		
		TextView tv7 = new TextView(context);
		tv7.setText(R.string.info_update);
		tv7.setTextSize(20);
		textLayout.addView(tv7);

		TextView tv8 = new TextView(context);
		tv8.setText(R.string.info_update_ruler);
		textLayout.addView(tv8);
		
		// The positive, neutral and negative slots fix where each button sits; after a click runs
		// its listener, the dialog closes.
		builder.setPositiveButton(R.string.ok, new InfoOkListener());
		// The neutral label is a literal string rather than a resource, so it stays the same in
		// every locale.
		builder.setNeutralButton("Youtube", new YoutubeClickListener(context));
		builder.setNegativeButton(R.string.visit_homepage, new HomepageClickListener(context));

		return builder.create();
	}

	// create a about dialog
	public Dialog createAboutDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.app_ruler_ver);
		builder.setIcon(R.drawable.icon);
		// A blank line separates the credit and email from the about text, which is followed by
		// the homepage on its own line.
		builder.setMessage(context.getString(R.string.developed_by) + " "
				+ context.getString(R.string.developer_name) + "\n"
				+ context.getString(R.string.my_email) + "\n\n"
				+ context.getString(R.string.about_msg) + "\n"
				+ context.getString(R.string.my_homepage));
		builder.setPositiveButton(R.string.ok, new AboutOkListener());
		// MoreAppsListener receives this MenuDialogs object as well as the context.
		builder.setNeutralButton(R.string.more_apps, new MoreAppsListener(this, context));
		builder.setNegativeButton(R.string.send_email, new EmailFeedbackListener(context));

		return builder.create();
	}

	public Dialog createRateDialog(final Context context) {
		// A single editor is created here and handed to both the OK and the never listener; each
		// of them puts smartcomment as false and commits.
		SharedPreferences smartcomment = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = smartcomment.edit();

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.rate_title);
		builder.setIcon(R.drawable.icon_star);
		builder.setMessage(context.getString(R.string.rate_msg));
		// The prompt cannot be cancelled, so back or a touch outside leaves it open and the user
		// has to press one of the three buttons.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.ok, new RateOkListener(context, editor));
		// Later only dismisses the dialog and leaves the smartcomment preference unchanged.
		builder.setNeutralButton(R.string.rate_later, new RateLaterListener());
		builder.setNegativeButton(R.string.rate_never, new RateNeverListener(editor));

		return builder.create();
	}
}
