/*
 * Cancel button of the upgrade prompt. It closes the dialog, clears selectedItem rather than
 * selectedSkill, and shows an upgrade-failed alert.
 */
package app.game.main.act.xiaolong;

import android.content.DialogInterface;

import game.common.GameUtil;

final class UpgradeCancelListener
  implements DialogInterface.OnClickListener
{
  final SkillShopScreen owner;
  
  UpgradeCancelListener(SkillShopScreen owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
    this.owner.selectedItem = null;
    GameUtil.showAlert("升级失败!");
  }
}
