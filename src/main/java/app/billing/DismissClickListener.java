/*
 * Button listener that closes the dialog it is attached to; PurchaseMessageHandler's alerts use it
 * for their OK button.
 */
package app.billing;

import android.content.DialogInterface;

/**
 * 点击后关闭对话框
 * 
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
	
	final PurchaseMessageHandler owner;
	
	DismissClickListener(PurchaseMessageHandler paramHandler)
	{
		this.owner = paramHandler;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		paramDialogInterface.dismiss();
	}
}
