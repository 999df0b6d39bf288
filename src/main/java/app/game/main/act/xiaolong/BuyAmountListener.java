/*
 * Handles the confirm click of a quantity prompt. It parses the typed amount and closes the
 * prompt, then opens a cost dialog priced as the selected shop item times that amount. Its confirm
 * and cancel listeners receive this listener and the amount.
 */
package app.game.main.act.xiaolong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import game.common.GameUtil;

final class BuyAmountListener implements DialogInterface.OnClickListener {
    final GameView scene;
    private final EditText amountInput;

    BuyAmountListener(GameView gameView, EditText editText) {
        this.scene = gameView;
        this.amountInput = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AlertDialog alertDialog;
        try {
            // Empty or non-numeric text lands in the catch, so no cost dialog opens and a
            // numbers-only alert appears instead.
            int amount = Integer.parseInt(amountInput.getText().toString());
            dialog.cancel();
            alertDialog = new AlertDialog.Builder(GameView.activity).setTitle("提示").
                    setMessage("需要" + (scene.shopScreen.selectedItem.getPrice() * amount) + "金币,是否够购买?").
                    setPositiveButton("确定", new PotionPurchaseConfirmListener(this, amount)).
                    setNegativeButton("取消", new PotionPurchaseCancelListener(this)).
                    create();
            alertDialog.show();
            // The key listener reports every key as handled, so back cannot dismiss the cost
            // dialog; only its buttons close it.
            alertDialog.setOnKeyListener(new DialogKeyBlocker(this));
        } catch (Exception e) {
            GameUtil.showAlert("请输入数字");
        }
    }
}
