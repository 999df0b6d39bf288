/*
 * Key listener for the revive dialog. Returning true swallows every key, including back, so the
 * player must choose with the confirm or cancel button.
 */
package jjx.game.sprite;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ReviveDialogKeyListener
        implements android.content.DialogInterface.OnKeyListener {

    final ReviveDialogRunnable runnable;

    ReviveDialogKeyListener(ReviveDialogRunnable revivedialogrunnable) {
        runnable = revivedialogrunnable;
    }

    @Override
    public final boolean onKey(DialogInterface dialoginterface, int i,
            KeyEvent keyevent) {
        return true;
    }
}
