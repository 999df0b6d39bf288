/*
 * Checks for and obtains the security certificate through the phone and pad client SDKs. sidSign
 * applies synchronously and maps the SDK's numeric result to a ResultCode, and requestCertAsync
 * runs the same call through CertSignTask on a new thread. The verify methods report through the
 * Message given to the four-argument constructor: they set arg1, send the message to its target,
 * then block in Looper.loop. They must therefore run on a thread whose Looper is already prepared,
 * as ApplyCertTask does.
 */
package com.zentezo.vending.cert;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import app.purchase.PurchaseCallback;
import app.purchase.ResultCode;

import com.zentezo.vending.base.AuthContext;
import com.zentezo.vending.util.NetworkUtil;
import com.zentezo.vending.util.PurchaseListenerHandler;
import com.zentezo.vending.util.ResultDispatcher;
import com.renlelio.wlan.MMClientSDK_ForPad;
import com.renlelio.wlan.phone.MMClientSDK_ForPhone;

import org.apache.http.HttpHost;

/**
 * Certificate management: applies for the certificate and checks the
 * installed ones.
 */
public class CertManager {

	private Context context;

	private String appId;

	private PurchaseCallback listener;

	private Message message;

	/**
	 * Set to true by CertSignTask after each asynchronous sign attempt, whatever its result.
	 */
	public static Boolean sSuccess = true;

	/**
	 * Leaves listener and message null, so only sidSign and requestCertAsync can be used on an
	 * instance built this way.
	 */
	public CertManager(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	public CertManager(Context context, String appId,
			PurchaseCallback listener, Message request) {
		this.context = context;
		this.appId = appId;
		this.listener = listener;
		message = request;
	}

	/**
	 * Apply for the certificate through the SID signature.
	 * 
	 * @return CERT_SUCCEED on success, otherwise the error code matching the
	 *         SDK result.
	 */
	public final ResultCode sidSign() {
		ResultCode state = ResultCode.CERT_SUCCEED;
		HttpHost httpHost = null;
		// When the network reports a proxy host, the SDK call goes through it on port 80;
		// otherwise the host stays null.
		String hostName= NetworkUtil.getProxyHost(context);
		if (hostName != null) {
			httpHost = new HttpHost(hostName, 80, "http");
		}
		PurchaseListenerHandler.log(0, "CertManager", "ip=" + NetworkUtil.getServerHost() + ","
				+ "port=" + NetworkUtil.getServerPort() + ","
				+ "appid=" + appId);
		int rtn = 0;
		// Zero means success. For example, 6 becomes CERT_NETWORK_FAIL, while 1 or any value
		// outside 2 to 7 becomes CERT_ORTHER_ERR.
		rtn = MMClientSDK_ForPhone.SIDSign(appId, httpHost).getResult();
		PurchaseListenerHandler.log(0, "CertManager", "SidSignature result--\u3009" + rtn);
		if (rtn != 0) {
			PurchaseListenerHandler.log(1, "CertManager", "applyforCert failure: "
					+ rtn);
			if (rtn == 2) {
				state = ResultCode.CETRT_SID_ERR;
			}else if (rtn == 3) {
				state = ResultCode.CERT_PKI_ERR;
			} else if (rtn == 4) {
				state = ResultCode.CERT_PUBKEY_ERR;
			} else if (rtn == 5) {
				state = ResultCode.CERT_IMSI_ERR;
			} else if (rtn == 6) {
				state = ResultCode.CERT_NETWORK_FAIL;
			} else if (rtn == 7) {
				state = ResultCode.CERT_SMS_ERR;
			}else {
				state = ResultCode.CERT_ORTHER_ERR;
			}
		}

		return state;
	}

	public final void requestCertAsync(PurchaseCallback listener,
			AuthContext message) {
		new Thread(new CertSignTask(this, listener, message)).start();
	}

	public final void verifySecCert() {
		// A zero from the SDK check means a certificate is already installed, so no application is
		// made.
		boolean exist = MMClientSDK_ForPhone.checkSecCert() == 0;
		if (exist) {
			message.arg1 = 2000;
			message.sendToTarget();
			// Loop runs this thread's message queue and does not return until the Looper quits.
			Looper.loop();
			return;
		}

		try {
			// 同步证书申请
			ResultCode code = sidSign();
			// Success is reported the same way as an already installed certificate. Failure goes
			// straight to the listener with message.obj, which must be an AuthContext.
			if (code.equals(ResultCode.CERT_SUCCEED)) {
				message.arg1 = 2000;
				message.sendToTarget();
				Looper.loop();
			} else {
				ResultDispatcher.dispatch(code, (AuthContext) message.obj,
						listener);
			}
		} catch (Exception e) {
			PurchaseListenerHandler.logError(CertManager.class.getSimpleName(), "", e);
			ResultDispatcher.dispatch(ResultCode.CERT_EXCEPTION,
					(AuthContext) message.obj, listener);
		}
	}

	public final void verifyPadCert() {
		// Unlike verifySecCert, the pad path never applies for a certificate; it sets arg1 to 2000
		// when one exists and 2004 when not.
		boolean exist = MMClientSDK_ForPad.checkSecCert_PAD() == 0;
		if (exist) {
			message.arg1 = 2000;
			message.sendToTarget();
			Looper.loop();
		} else {
			message.arg1 = 2004;
			message.sendToTarget();
			Looper.loop();
		}
	}

}
