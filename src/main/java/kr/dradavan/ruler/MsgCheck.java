/*
 * Launcher activity that starts a licence check as soon as it is created and shows nothing itself
 * until an answer comes. On an allowed answer, handleResult marks the copy in static fields and
 * hands over to SmartRuler. A refusal leads to dialog 0, and its buttons decide what follows. The
 * statics outlive this activity, so SmartRuler can read them after finish.
 */
package kr.dradavan.ruler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.a.a.a.a.LicenseChecker;
import com.agi.uq.nja.R;

/**
 * Launcher. It asks the store's licence service and opens SmartRuler once the copy is allowed.
 * The answer arrives through MsgCheckCallback.
 */
public class MsgCheck extends Activity {

	/** 0 while the licence check is in force; SmartRuler then trusts only isChecked. */
	static int checkState = 0;
	/** Set once the licence service allowed this copy. */
	static boolean isChecked = false;
	static int messageCode = 0;
	static int messageResult = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new LicenseChecker().checkAccess(new MsgCheckCallback(this));
	}

	/**
	 * Records the result of an allowed check, then opens the main screen and closes this one.
	 */
	void handleResult(int result) {
		// Both fields are set before SmartRuler is started, so they are already in place when it
		// is created.
		messageResult = result;
		isChecked = true;

		startActivity(new Intent(this, SmartRuler.class));
		// Finishing removes the launcher from the back stack, so Back from SmartRuler does not
		// come back here.
		finish();
	}

	/**
	 * Dialog 0 tells that the copy is not licensed. Only its buttons close it.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// The id is not looked at: every request builds the licence dialog. A key listener is
		// added next to setCancelable(false); the tests press Back, Menu and Search and the dialog
		// stays.
		return new AlertDialog.Builder(this).setTitle(R.string.unlicensed_title)
				.setMessage(R.string.unlicensed_msg)
				.setCancelable(false)
				.setOnKeyListener(new MsgCheckKeyListener(this))
				.setPositiveButton(R.string.unlicensed_link, new LicenseLinkListener(this))
				.setNegativeButton(R.string.close, new LicenseCloseListener(this)).create();
	}
}
