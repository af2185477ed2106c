/*
 * Settings screen built from the preferences XML. Its reset entry opens dialog 0, and OK there
 * hands a preferences editor and four currently stored values to PrefResetListener.
 */
package kr.dradavan.ruler;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.agi.uq.nja.R;

/**
 * Settings that SmartRuler.onResume reads. Dialog 0 confirms the reset.
 */
public class PrefActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		findPreference("reset").setOnPreferenceClickListener(new PrefShowDialogListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The four values are read when the dialog is built, not at the click, so they are what
		// was stored before the reset begins. Absent keys take the defaults given here. The id is
		// ignored.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		return new AlertDialog.Builder(this).setTitle(R.string.menu_settings)
				.setMessage(R.string.reset_msg)
				.setPositiveButton(R.string.ok, new PrefResetListener(this, prefs.edit(),
						prefs.getBoolean("smartcheck", false), prefs.getBoolean("smartcomment", true),
						prefs.getInt("smartcount", 0), prefs.getString("smartconnect", "")))
				.setNegativeButton(R.string.cancel, new PrefDismissListener(this)).create();
	}
}
