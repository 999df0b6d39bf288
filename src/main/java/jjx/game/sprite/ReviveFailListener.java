/*
 * Handles the only button of the not-enough-gold dialog. Like the cancel path, it closes the
 * dialog, alerts, switches the view to mode 3 and deducts level × 200 gold, flooring the balance
 * at 0, then saves the bag.
 */
package jjx.game.sprite;

import android.content.DialogInterface;

import game.common.GameUtil;

final class ReviveFailListener implements DialogInterface.OnClickListener {

    final ReviveConfirmListener confirm;

    ReviveFailListener(ReviveConfirmListener reviveconfirmlistener) {
        confirm = reviveconfirmlistener;
    }

    @Override
	public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
        GameUtil.showAlert("复活失败!");
        confirm.runnable.player.view.setNextMode(3);
        // For example, a level-5 player with 700 gold loses 1000, which leaves 0.
        confirm.runnable.player.view.packetPanel.gold -= confirm.runnable.player.view.playerSprite.level * 200;
        if (confirm.runnable.player.view.packetPanel.gold < 0) {
            confirm.runnable.player.view.packetPanel.gold = 0;
        }
        confirm.runnable.player.view.soundManager.savePacket();
    }
}
