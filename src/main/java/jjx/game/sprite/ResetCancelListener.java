package jjx.game.sprite;

import android.content.DialogInterface;

/**
 * Dismisses the reset prompt without changing anything.
 */
final class ResetCancelListener implements DialogInterface.OnClickListener
{
	final MenuPanel panel;
	ResetCancelListener(MenuPanel p)
	{
		panel=p;
	}	
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		dialog.cancel();
	}
}
