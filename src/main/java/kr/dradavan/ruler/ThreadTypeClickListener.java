/*
 * Applies a thread-type choice from a dialog: if it differs from SmartRuler.threadType, it is
 * committed to default preferences, set on the static field, and RulerView.invalidateLayout is
 * called.
 */
package kr.dradavan.ruler;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class ThreadTypeClickListener
  implements DialogInterface.OnClickListener
{
  final RulerView rulerView;

  ThreadTypeClickListener(RulerView rulerView)
  {
    this.rulerView = rulerView;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    if (SmartRuler.threadType != which)
    {
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.rulerView.context).edit();
      // Saved as text, so choice 2 becomes "2".
      editor.putString("threadtype", Integer.toString(which));
      editor.commit();
      SmartRuler.threadType = which;
      this.rulerView.invalidateLayout();
    }
  }
}
