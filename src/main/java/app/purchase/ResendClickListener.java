/*
 * Get-code button listener of the keypad dialog. It clears input focus and starts the dialog's
 * countdown, then sends an SMS request built from the client context and the state's
 * getCheckAnswer value.
 */
package app.purchase;

import android.view.View;

final class ResendClickListener implements View.OnClickListener {
	
	  final PurchaseClient client;
	  private final com.zentezo.vending.billing.PasswordKeypadDialog payDialog;
	  private final com.zentezo.vending.billing.CheckCodeState payRequest;

	  ResendClickListener(PurchaseClient client, com.zentezo.vending.billing.PasswordKeypadDialog diag, com.zentezo.vending.billing.CheckCodeState pr)
	  {
	    this.client = client;
	    this.payDialog = diag;
	    this.payRequest = pr;
	  }

	  @Override
	  public final void onClick(View paramView)
	  {
	    this.payDialog.clearInputFocus();

	    // The countdown is started first, so it is already running even if sendRequest throws.
	    this.payDialog.startCountdown();
	    com.zentezo.vending.sms.SmsRequestFactory resendRequest = new com.zentezo.vending.sms.SmsRequestFactory(this.client.context, this.payRequest.getCheckAnswer());
	    resendRequest.sendRequest();
	  }
	}
