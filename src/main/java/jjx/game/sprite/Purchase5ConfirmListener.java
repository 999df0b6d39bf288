/*
 * Handles confirmation of the yuan_5 purchase prompt. It closes the dialog, stores 3 in the host's
 * unusedIndex and starts a purchase through the activity's payment SDK.
 */
package jjx.game.sprite;

import android.content.DialogInterface;

import app.game.main.act.xiaolong.GameView;

final class Purchase5ConfirmListener implements DialogInterface.OnClickListener
{
	final ButtonSprite panel;
	Purchase5ConfirmListener(ButtonSprite p)
	{
		panel=p;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		dialog.cancel();
		panel.host.unusedIndex=3;
		GameView.activity.getPaymentSdk().purchaseDynamic("YOUR_PAYCODE_5", GameView.activity.getPaymentHelper()); 
	};
}
