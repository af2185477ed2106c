/*
 * Key listener for a dialog that consumes the menu, search and back keys by returning true, so the
 * dialog does not react to them.
 */
package kr.dradavan.ruler;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final MsgCheck owner;
	
	BackKeyListener(MsgCheck msgCheckInstance) {
		this.owner = msgCheckInstance;
	}
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// False lets the dialog handle every other key in its usual way.
		boolean val=false;
		
		if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) val=true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			val=true;
		} 
		
		return val;
	}
}
