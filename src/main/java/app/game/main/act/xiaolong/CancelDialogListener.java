/*
 * Click handler that only cancels its own dialog; the held activity reference is never read here.
 */
package app.game.main.act.xiaolong;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final GameActivity activity;

    CancelDialogListener(GameActivity gameActivity) {
        this.activity = gameActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
