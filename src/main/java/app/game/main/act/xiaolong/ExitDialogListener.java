/*
 * Confirm handler whose effect depends on the shared game view's mode. Mode -1 runs the activity's
 * process check and then ends the process, mode 1 requests mode 3, and any other mode does
 * nothing.
 */
package app.game.main.act.xiaolong;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    final GameActivity activity;

    ExitDialogListener(GameActivity gameActivity) {
        this.activity = gameActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (GameActivity.gameView.mode == -1) {
            GameActivity.checkProcess(GameView.activity);
            System.exit(0);
        }
        if (GameActivity.gameView.mode == 1) {
            GameActivity.gameView.setNextMode(3);
        }
    }
}
