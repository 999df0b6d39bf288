/*
 * Cancel handler for the potion cost dialog. It closes the dialog, clears the shop's selected item
 * so nothing stays pending, and shows the alert used when gold runs short.
 */
package app.game.main.act.xiaolong;

import android.content.DialogInterface;

import game.common.GameUtil;

final class PotionPurchaseCancelListener implements DialogInterface.OnClickListener {
    final BuyAmountListener parent;

    PotionPurchaseCancelListener(BuyAmountListener buyAmountListener) {
        this.parent = buyAmountListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        parent.scene.shopScreen.selectedItem = null;
        GameUtil.showAlert("金币不够！！购买失败!");
    }
}
