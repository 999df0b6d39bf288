/*
 * Dismiss listener of the 2002 auth dialog. Closing the dialog by any means clears the shared
 * ApplyCertTask.sRunning flag.
 */
package app.purchase;

import android.content.DialogInterface;

final class DismissResetListener implements DialogInterface.OnDismissListener {
	
	final ClientHandler owner;
	
	DismissResetListener(ClientHandler paramClientHandler)
	  {
	    this.owner = paramClientHandler;
	  }

	  @Override
	  public final void onDismiss(DialogInterface paramDialogInterface)
	  {
	    com.zentezo.vending.cert.ApplyCertTask.sRunning = false;
	  }
	}
