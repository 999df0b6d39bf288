/*
 * OK button of the not-enough-gold upgrade notice. It cancels the dialog and leaves gold, levels
 * and the shop selection unchanged.
 */
package app.game.main.act.xiaolong;

import android.content.DialogInterface;

final class DismissClickListener
  implements DialogInterface.OnClickListener
{
  final SkillShopScreen owner;
  
  DismissClickListener(SkillShopScreen owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
