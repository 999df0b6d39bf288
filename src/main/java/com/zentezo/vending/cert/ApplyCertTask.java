package com.zentezo.vending.cert;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import app.purchase.PurchaseCallback;
import app.purchase.PurchaseRequest;
import app.purchase.ResultCode;

import com.zentezo.vending.base.AuthContext;
import com.zentezo.vending.copyright.CopyrightDeclaration;
import com.zentezo.vending.copyright.CopyrightFactory;
import com.zentezo.vending.copyright.CopyrightRequest;
import com.zentezo.vending.util.ResultDispatcher;

public class ApplyCertTask extends Thread {

	/**
	 * Shared by all tasks; it is read and set under the ApplyCertTask class lock at the start of
	 * run.
	 */
	public static Boolean sRunning = false;
	private PurchaseCallback listener;
	private String imsi;
	private String appId;
	private Message message;
	private AuthContext request;
	private CertManager certManager;
	private Context context;
	
	private final String logTag = ApplyCertTask.class.getSimpleName();

	public ApplyCertTask(Message request) {

		message = request;

		this.request = (AuthContext)request.obj;
		imsi = this.request.getAppIdValue();
		appId = this.request.getPaycodeValue();
		context = this.request.getContext();

		listener = this.request.getStep();

		certManager = new CertManager(context, appId, listener, message);
	}

	@Override
	public void run() {
		super.run();
		// Prepared here because the CertManager verify methods send the message and then call
		// Looper.loop on this same thread.
		Looper.prepare();
		synchronized (ApplyCertTask.class) {
			if (sRunning) {
				ResultDispatcher.dispatch(
						ResultCode.AUTH_FORBID_CHECK_CERT, request, listener);
				sRunning = false;
				return ;
			} else {
				sRunning = true;
			}
		}
		
		CopyrightFactory factory = new CopyrightFactory(context);
		CopyrightRequest mCopyRequest = new CopyrightRequest(appId, imsi);
		mCopyRequest.setImei(request.getSessionValue());
		mCopyRequest.setImsi(request.getSignatureValue());
		PurchaseCallback mListener = listener;
		CopyrightDeclaration declaration = factory.checkCopyright(mCopyRequest);
		if (declaration == null || !CopyrightFactory.isCopyrightValid()) {
			sRunning = false;
			ResultCode resultCode = CopyrightFactory.getLastResult();
			ResultDispatcher.dispatch(resultCode, request, mListener);
			return ;
		}
		
		// For purchase requests, the validated declaration travels onward inside the message.
		if (request instanceof PurchaseRequest) {
			((PurchaseRequest)request).setPayInfo(declaration);
			message.obj = request;
		}
		
		// A true result flag takes the phone certificate path, which may apply for a certificate;
		// false takes the pad path, which only checks.
		if (request.getResultFlag() == true) {
			certManager.verifySecCert();
			sRunning = false;
		} else {
			if (message.obj == null) {
				message.obj = request;
			}
			certManager.verifyPadCert();
		}
	}
}
