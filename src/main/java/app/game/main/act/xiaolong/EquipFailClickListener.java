/*
 * Button handler for the too-low-level notice: it clears the inventory's selected item, closes the
 * dialog, then shows an equip-failed alert.
 */
package app.game.main.act.xiaolong;

import android.content.DialogInterface;

import game.common.GameUtil;

final class EquipFailClickListener
  implements DialogInterface.OnClickListener
{
  final InventoryScreen owner;

  EquipFailClickListener(InventoryScreen owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.owner.selectedItem = null;
    dialog.cancel();
    GameUtil.showAlert("装备失败!");
  }
}
