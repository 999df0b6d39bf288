/*
 * Posted to the UI thread by the player's death handling. It builds the revive dialog, quoting a
 * revive price of level × 300 gold and a loss of level × 200 gold for quitting, and wires the
 * confirm, cancel and key listeners.
 */
package jjx.game.sprite;

import android.app.Dialog;

import app.game.main.act.xiaolong.GameView;

final class ReviveDialogRunnable implements Runnable {

    final Player player;

    ReviveDialogRunnable(Player player) {
        this.player = player;
    }

    @Override
    public final void run() {
        Dialog dialog = (new android.app.AlertDialog.Builder(GameView.activity))
            .setTitle("提示")
            .setMessage((new StringBuilder()).append("是否使用").append(player.view.playerSprite.level * 300).append("金币原地复活?退出游戏将损失")
                .append(player.view.playerSprite.level * 200).append("金币!").toString())
            .setPositiveButton("确定", new ReviveConfirmListener(this))
            .setNegativeButton("取消", new ReviveCancelListener(this))
            .create();
        dialog.show();
        // The key listener is set after show so that no key closes the dialog without a choice.
        dialog.setOnKeyListener(new ReviveDialogKeyListener(this));
    }
}
