/*
 * Key listener for the not-enough-gold dialog. Returning true consumes every key, back included,
 * so the dialog can only be closed with its button.
 */
package jjx.game.sprite;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ReviveConfirmKeyListener
        implements android.content.DialogInterface.OnKeyListener {

	final ReviveConfirmListener confirm;

	ReviveConfirmKeyListener(ReviveConfirmListener reviveconfirmlistener) {
		confirm = reviveconfirmlistener;
	}

	@Override
	public final boolean onKey(DialogInterface dialoginterface, int i,
			KeyEvent keyevent) {
		return true;
	}
}
