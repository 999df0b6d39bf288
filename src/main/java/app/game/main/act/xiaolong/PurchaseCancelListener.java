/*
 * Cancel button of the purchase confirmation dialog. It closes the dialog, clears the shop's
 * selectedItem so no frame or tooltip is drawn, and shows a purchase-failed alert.
 */
package app.game.main.act.xiaolong;

import android.content.DialogInterface;

import game.common.GameUtil;

final class PurchaseCancelListener
  implements DialogInterface.OnClickListener
{
  final SkillShopScreen owner;
  
  PurchaseCancelListener(SkillShopScreen owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
    this.owner.selectedItem = null;
    GameUtil.showAlert("购买失败!");
  }
}
