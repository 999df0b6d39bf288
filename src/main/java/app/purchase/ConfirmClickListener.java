/*
 * Clear-button listener that ClientHandler installs when a verify code is needed. It closes the
 * keypad dialog and posts a PurchaseThread with the prepared request and 2001 message to the
 * client's handler.
 */
package app.purchase;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

final class ConfirmClickListener implements android.view.View.OnClickListener {
	
	final PurchaseClient client;
	private final Dialog dialog;
	private final PurchaseRequest payInfo;
	private final Message message;
	
	ConfirmClickListener(PurchaseClient client, Dialog d, PurchaseRequest request, Message msg)
	{
		this.client = client;
		dialog = d;
		payInfo = request;
		message = msg;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.dialog.dismiss();
		this.client.handler.post(new PurchaseThread(this.payInfo, this.message));
	}
}
