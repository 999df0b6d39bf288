/*
 * Cancel button listener of the password keypad dialog that ClientHandler builds. It closes the
 * dialog, then reports BILL_CANCEL_FAIL through the callback's onSuccess.
 */
package app.purchase;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	
	  final PurchaseClient client;
	  private final Dialog dialog;
	  private final com.zentezo.vending.billing.CheckCodeState payRequest;

	  CancelClickListener(PurchaseClient client, Dialog d, com.zentezo.vending.billing.CheckCodeState request)
	  {
	    this.client = client;
	    this.dialog = d;
	    this.payRequest = request;
	  }

	  @Override
	  public final void onClick(View paramView)
	  {
	    this.dialog.dismiss();
	    this.payRequest.getCallback().onSuccess(ResultCode.BILL_CANCEL_FAIL);
	  }
	}
