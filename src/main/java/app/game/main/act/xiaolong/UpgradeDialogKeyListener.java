/*
 * Key listener for the upgrade confirm or cancel prompt. onKey returns true for every key, so key
 * presses never close it.
 */
package app.game.main.act.xiaolong;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UpgradeDialogKeyListener
  implements DialogInterface.OnKeyListener
{
  final SkillShopScreen owner;
  
  UpgradeDialogKeyListener(SkillShopScreen owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    return true;
  }
}
