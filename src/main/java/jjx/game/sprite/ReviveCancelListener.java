/*
 * Handles the revive dialog's cancel button. It closes the dialog, shows an alert, switches the
 * view to mode 3 and takes level × 200 gold, flooring the balance at 0, then saves the bag.
 */
package jjx.game.sprite;

import android.content.DialogInterface;

import game.common.GameUtil;

final class ReviveCancelListener
        implements android.content.DialogInterface.OnClickListener {

    final ReviveDialogRunnable runnable;

    ReviveCancelListener(ReviveDialogRunnable revivedialogrunnable) {
        runnable = revivedialogrunnable;
    }

    @Override
	public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
        GameUtil.showAlert("\u590D\u6d3B\u5931\u8D25,\u8FD4\u56DE\u5730\u56FE\u5173\u5361\u754C\u9762!");
        runnable.player.view.setNextMode(3);
        // For example, at level 10 the loss is 2000, and a balance of 1500 drops to 0.
        runnable.player.view.packetPanel.gold -= runnable.player.view.playerSprite.level * 200;
        if (runnable.player.view.packetPanel.gold < 0) {
            runnable.player.view.packetPanel.gold = 0;
        }
        runnable.player.view.soundManager.savePacket();
    }
}
