/*
 * Closes the level-unlock dialog from its negative button by cancelling the dialog that called it;
 * nothing else changes.
 */
package jjx.game.sprite;

import android.content.DialogInterface;

final class CancelClickListener
        implements DialogInterface.OnClickListener {

    final MapLevelButton owner;

    CancelClickListener(MapLevelButton maplevelbutton) {
        owner = maplevelbutton;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.cancel();
    }
}
