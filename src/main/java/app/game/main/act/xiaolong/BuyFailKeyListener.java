/*
 * Key listener for the not-enough-gold purchase dialog. onKey returns true for every key, so no
 * key press closes it.
 */
package app.game.main.act.xiaolong;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BuyFailKeyListener
  implements DialogInterface.OnKeyListener
{
  final SkillShopScreen owner;
  
  BuyFailKeyListener(SkillShopScreen owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    return true;
  }
}
