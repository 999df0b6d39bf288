/*
 * Applies for a certificate off the caller's thread. Run prepares a Looper, calls
 * CertManager.sidSign and turns any exception into CERT_EXCEPTION. It then sets
 * CertManager.sSuccess, dispatches the result to the listener and loops.
 */
package com.zentezo.vending.cert;

import android.os.Looper;

import app.purchase.PurchaseCallback;
import app.purchase.ResultCode;

import com.zentezo.vending.base.AuthContext;
import com.zentezo.vending.util.ResultDispatcher;

public class CertSignTask implements Runnable {
	private PurchaseCallback listener;
	private CertManager certManager;
	private AuthContext message;
	private ResultCode result;

	public CertSignTask(CertManager certManager, PurchaseCallback listener,
			AuthContext message) {
		result = ResultCode.CERT_SUCCEED;
		this.certManager = certManager;
		this.listener = listener;
		this.message = message;
	}

	@Override
	public void run() {
		try {
			Looper.prepare();
			result = certManager.sidSign();
		} catch (Exception e) {
			result = ResultCode.CERT_EXCEPTION;
		}
		CertManager.sSuccess = true;
		ResultDispatcher.dispatch(result, message, listener);
		// Keeps the thread serving its message queue after the dispatch.
		Looper.loop();
	}
}
