/*
 * Dialog-styled activity that puts the current width text from the intent into an editable field.
 * It hands that same text to the OK listener, which checks and stores the entry. Cancel gets its
 * own listener.
 */
package kr.dradavan.ruler;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.agi.uq.nja.R;

/**
 * Asks for the device width. The extra "SmartRuler" holds the width shown now, in mm or in inch
 * as SmartRuler.distanceUnit says; the listeners check and store it in mm.
 */
public class DialogWidth extends Activity {

	SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_width);
		setTitle(R.string.dialog_width_title);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// This unedited text goes to the OK listener as well as into the field, so the listener
		// has the shown width apart from whatever is typed.
		String width = getIntent().getStringExtra("SmartRuler");

		((EditText) findViewById(R.id.width)).setText(width);
		findViewById(R.id.width_ok).setOnClickListener(new WidthConfirmClickListener(this, width));
		findViewById(R.id.width_cancel).setOnClickListener(new WidthCancelClickListener(this));
	}

	void showMessage(String message) {
		RulerDeviceUtils.showToast(this, message);
	}
}
