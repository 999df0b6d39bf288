/*
 * Completes a confirmed purchase. The newly built item goes into the bag, gold drops by the
 * selected shop item's price, the selection is cleared and the bag is saved through soundManager.
 */
package app.game.main.act.xiaolong;

import android.content.DialogInterface;

import game.common.GameUtil;
import jjx.game.equip.ShopItem;

final class PurchaseConfirmListener
  implements DialogInterface.OnClickListener
{
  final SkillShopScreen owner;
  private final ShopItem item;
  
  PurchaseConfirmListener(SkillShopScreen owner, ShopItem item)
  {
    this.owner = owner;
    this.item = item;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.owner.host.packetPanel.bagItems.add(this.item);
    GameUtil.showAlert("购买成功!");
    // Must run before selectedItem is cleared on the next line, since the price is read from it.
    this.owner.host.packetPanel.gold -= this.owner.selectedItem.getPrice();
    this.owner.selectedItem = null;
    this.owner.host.soundManager.savePacket();
  }
}
