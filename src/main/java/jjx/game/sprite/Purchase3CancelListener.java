/*
 * Handles the cancel button of the yuan_3 purchase prompt by closing the dialog and doing nothing
 * else.
 */
package jjx.game.sprite;

import android.content.DialogInterface;

final class Purchase3CancelListener implements DialogInterface.OnClickListener
{
	final ButtonSprite panel;
	Purchase3CancelListener(ButtonSprite p)
	{
		panel=p;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		dialog.cancel();
	};
}
