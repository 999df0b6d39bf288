/*
 * Key listener for the purchase confirmation dialog. onKey returns true for every key, so key
 * presses, back included, do not close the dialog.
 */
package app.game.main.act.xiaolong;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BuyConfirmKeyListener
  implements DialogInterface.OnKeyListener
{
  final SkillShopScreen owner;
  
  BuyConfirmKeyListener(SkillShopScreen owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    return true;
  }
}
