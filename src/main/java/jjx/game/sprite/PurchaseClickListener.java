/*
 * Starts the unlock purchase from the dialog's positive button through the activity's payment SDK
 * and helper, then resets the host's unusedIndex to 0.
 */
package jjx.game.sprite;

import android.content.DialogInterface;

import app.game.main.act.xiaolong.GameView;

final class PurchaseClickListener
        implements DialogInterface.OnClickListener {

    final MapLevelButton owner;

    PurchaseClickListener(MapLevelButton maplevelbutton) {
        owner = maplevelbutton;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        GameView.activity.getPaymentSdk().purchaseDynamic("PAY_CODE_PLACEHOLDER", GameView.activity.getPaymentHelper());
        owner.host.unusedIndex = 0;
    }
}
