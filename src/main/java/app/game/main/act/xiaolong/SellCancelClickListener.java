/*
 * Cancel handler for the sell prompt: it closes the dialog, clears the inventory's selected item
 * so nothing is sold, and shows a sale-failed alert.
 */
package app.game.main.act.xiaolong;

import android.content.DialogInterface;

import game.common.GameUtil;

final class SellCancelClickListener
  implements DialogInterface.OnClickListener
{
  final InventoryScreen owner;

  SellCancelClickListener(InventoryScreen owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
    this.owner.selectedItem = null;
    GameUtil.showAlert("出售失败!");
  }
}
