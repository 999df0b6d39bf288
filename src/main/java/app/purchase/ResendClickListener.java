package app.purchase;

import android.view.View;

final class ResendClickListener implements View.OnClickListener {
	
	  final PurchaseClient client;
	  private final com.zentezo.vending.c.b payDialog;
	  private final com.zentezo.vending.c.a_2 payRequest;

	  ResendClickListener(PurchaseClient client, com.zentezo.vending.c.b diag, com.zentezo.vending.c.a_2 pr)
	  {
	    this.client = client;
	    this.payDialog = diag;
	    this.payRequest = pr;
	  }

	  @Override
	  public final void onClick(View paramView)
	  {
	    // Resets the dialog state before asking for a new SMS code.
	    this.payDialog.g();

	    this.payDialog.h();
	    com.zentezo.vending.i.c resendRequest = new com.zentezo.vending.i.c(this.client.context, this.payRequest.h());
	    // This call makes no callback of its own.
	    resendRequest.a();
	  }
	}
