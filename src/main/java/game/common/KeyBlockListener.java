/*
 * Dialog key listener that consumes every key event, so keys such as back never reach the dialog.
 */
package game.common;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyBlockListener implements DialogInterface.OnKeyListener{
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
