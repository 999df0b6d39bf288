/*
 * OK button of the not-enough-gold purchase dialog. It clears the shop selection, closes the
 * dialog and shows a purchase-failed alert, and changes neither gold nor the bag.
 */
package app.game.main.act.xiaolong;

import android.content.DialogInterface;

import game.common.GameUtil;

final class PurchaseFailListener
  implements DialogInterface.OnClickListener
{
  final SkillShopScreen owner;
  
  PurchaseFailListener(SkillShopScreen owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.owner.selectedItem = null;
    dialog.cancel();
    GameUtil.showAlert("购买失败!");
  }
}
