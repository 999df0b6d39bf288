/*
 * Key listener that reports every key as handled, so its dialog ignores keys such as back; the
 * parent reference is never read.
 */
package app.game.main.act.xiaolong;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyBlocker implements DialogInterface.OnKeyListener {
    final BuyAmountListener parent;

    DialogKeyBlocker(BuyAmountListener buyAmountListener) {
        this.parent = buyAmountListener;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
