/*
 * On confirm, adds a quarter of the selected item's price to gold using integer division (a price
 * of 90 gives 22), removes the item from both lists, clears the selection and saves.
 */
package app.game.main.act.xiaolong;

import android.content.DialogInterface;

import game.common.GameUtil;

final class SellConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final InventoryScreen owner;

  SellConfirmClickListener(InventoryScreen owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
    this.owner.gold += this.owner.selectedItem.getPrice() / 4;
		this.owner.bagItems.remove(this.owner.selectedItem);
		this.owner.equippedItems.remove(this.owner.selectedItem);
		GameUtil.showAlert("出售成功!");
    this.owner.selectedItem = null;
    this.owner.game.soundManager.savePacket();
  }
}
