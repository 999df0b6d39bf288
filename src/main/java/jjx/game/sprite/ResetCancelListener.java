/*
 * Handles the cancel button of the restart prompt by closing the dialog, which leaves saved
 * progress untouched.
 */
package jjx.game.sprite;

import android.content.DialogInterface;

final class ResetCancelListener implements DialogInterface.OnClickListener
{
	final ButtonSprite panel;
	ResetCancelListener(ButtonSprite p)
	{
		panel=p;
	}	
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		dialog.cancel();
	}
}
