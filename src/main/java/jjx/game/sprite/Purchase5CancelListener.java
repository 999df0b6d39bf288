/*
 * Handles the cancel button of the yuan_5 purchase prompt by closing the dialog and doing nothing
 * else.
 */
package jjx.game.sprite;

import android.content.DialogInterface;

final class Purchase5CancelListener implements DialogInterface.OnClickListener
{
	final ButtonSprite panel;
	Purchase5CancelListener(ButtonSprite p)
	{
		panel=p;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		dialog.cancel();
	};
}
