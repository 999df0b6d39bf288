package com.renlelio.wlan.phone;

import android.content.Context;

import com.renlelio.wlan.SignView;

import org.apache.http.HttpHost;

/**
 * Stand-in for the device client SDK (phone side), outside code that wraps the native library
 * mmsdkjni (com.renlelio.wlan.ClientSDK) and the device's certificate and keys, none of which can
 * be had here. It loads no native code. Every call succeeds with empty values: no identity, no
 * certificate action, an empty SID signature. So the SDK init succeeds on this machine, while no
 * server can accept what it signs and no purchase can succeed because of it.
 * Only the members the billing SDK calls.
 */
public final class MMClientSDK_ForPhone {

	private MMClientSDK_ForPhone() {
	}

	/** 0: initialised; the real SDK answers 1-4 for its errors. */
	public static int initialMMSDK(Context context, IPDress_ForPhone ipDress) {
		return 0;
	}

	/** No SIM identity without the device SDK: empty. */
	public static String getIMSI() {
		return "";
	}

	/** No device identity without the device SDK: empty. */
	public static String getDeviceID() {
		return "";
	}

	/** 0: the certificate step is done (there is nothing to apply for without the device keys). */
	public static int checkSecCert() {
		return 0;
	}

	/** Result 0 with an empty signature: nothing is signed, the server refuses it. */
	public static SignView SIDSign(String appId, HttpHost proxy) {
		SignView view = new SignView();
		view.setResult(0);
		view.setUserSignature("");
		return view;
	}

	/** Nothing to destroy. */
	public static int DestorySecCert(String certSerial) {
		return 0;
	}
}
