/*
 * Completes a potion purchase only when gold covers the price times the amount. It then adds that
 * many potions of the selected item's kind and tier to the bag, deducts the total, clears the
 * selection and saves the bag.
 */
package app.game.main.act.xiaolong;

import android.content.DialogInterface;

import game.common.GameUtil;
import jjx.game.equip.HealthPotion;
import jjx.game.equip.ManaPotion;
import jjx.game.equip.ShopItem;

final class PotionPurchaseConfirmListener implements DialogInterface.OnClickListener {
    final BuyAmountListener parent;
    private final int amount;

    PotionPurchaseConfirmListener(BuyAmountListener parent, int amount) {
        this.parent = parent;
        this.amount = amount;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (parent.scene.packetPanel.gold >= parent.scene.shopScreen.selectedItem.getPrice() * amount) {
            for (int i = 0; i < amount; i++) {
                ShopItem item = null;
                // Only the "mp" and "hp" tags map to a potion class, and each pass builds a new
                // object, so every bag slot is separate.
                if (parent.scene.shopScreen.selectedItem.getTag().equals("mp")) {
                    item = new ManaPotion(parent.scene);
                }
                if (parent.scene.shopScreen.selectedItem.getTag().equals("hp")) {
                    item = new HealthPotion(parent.scene);
                }
                if (item != null) {
                    item.tier = parent.scene.shopScreen.selectedItem.tier;
                    parent.scene.packetPanel.bagItems.add(item);
                }
            }
            GameUtil.showAlert("购买成功!请查看背包!");
            // The price is read again here, before the selection is cleared on the next line; for
            // example, price 100 with amount 3 takes 300 gold.
            parent.scene.packetPanel.gold -= parent.scene.shopScreen.selectedItem.getPrice() * amount;
            parent.scene.shopScreen.selectedItem = null;
            parent.scene.soundManager.savePacket();
            return;
        }
        // When gold is short, the selection stays set and nothing is saved.
        GameUtil.showAlert("金币不够！购买失败");
    }
}
