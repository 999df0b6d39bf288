/*
 * Handles the revive dialog's confirm button. When gold is below level × 300, it opens a second
 * dialog whose only button leads to ReviveFailListener. Otherwise it charges the price, refills hp
 * and mp, returns the player to idle, adds it to uiLayer, starts the blink and saves both the bag
 * and the role.
 */
package jjx.game.sprite;

import android.app.Dialog;
import android.content.DialogInterface;

import app.game.main.act.xiaolong.GameView;
import game.common.GameUtil;

final class ReviveConfirmListener
    implements android.content.DialogInterface.OnClickListener {

    final ReviveDialogRunnable runnable;

    ReviveConfirmListener(ReviveDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // For example, a level-10 player needs 3000 gold to revive.
        if (runnable.player.view.packetPanel.gold < runnable.player.view.playerSprite.level * 300) {
            Dialog dialog = (new android.app.AlertDialog.Builder(GameView.activity))
                .setTitle("提示")
                .setMessage((new StringBuilder()).append("你包裹里的金币为").append(runnable.player.view.packetPanel.gold).append(",金币不够无法复活").toString())
                .setPositiveButton("确定", new ReviveFailListener(this)).create();
            dialog.show();
            // This key listener consumes all keys, which leaves the button as the only way out.
            dialog.setOnKeyListener(new ReviveConfirmKeyListener(this));
            return;
        } else {
            GameUtil.showAlert("复活成功!");
            runnable.player.view.packetPanel.gold -= runnable.player.view.playerSprite.level * 300;
            // setHp and setMp each save the role and clamp at the maxima, so passing the maxima
            // fills both bars exactly.
            runnable.player.setHp(runnable.player.maxHp);
            runnable.player.setMp(runnable.player.maxMana);
            runnable.player.setState(0);
            runnable.player.view.uiLayer.addLayer(runnable.player);
            // The blink makes takeHit ignore hits right after reviving.
            runnable.player.startFlash();
            runnable.player.view.soundManager.savePacket();
            runnable.player.view.soundManager.saveRole();
            return;
        }
    }
}
