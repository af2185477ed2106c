/*
 * Dialog click listener that keeps a SmartRuler reference and does nothing on any click.
 */
package kr.dradavan.ruler;

import android.content.DialogInterface;

class EmptyClickListener
  implements DialogInterface.OnClickListener
{
  final SmartRuler ruler;

  EmptyClickListener(SmartRuler ruler)
  {
    this.ruler = ruler;
  }

  public void onClick(DialogInterface dialog, int which)
  {
  }
}
