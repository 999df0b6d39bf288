/*
 * Android dialog button listener that cancels the dialog when the button is clicked.
 */
package game.common;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
