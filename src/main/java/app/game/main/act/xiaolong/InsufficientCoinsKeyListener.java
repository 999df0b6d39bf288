/*
 * Key listener for the not-enough-gold upgrade notice. onKey returns true for every key, so the
 * back key cannot close it.
 */
package app.game.main.act.xiaolong;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class InsufficientCoinsKeyListener
  implements DialogInterface.OnKeyListener
{
  final SkillShopScreen owner;
  
  InsufficientCoinsKeyListener(SkillShopScreen owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    return true;
  }
}
