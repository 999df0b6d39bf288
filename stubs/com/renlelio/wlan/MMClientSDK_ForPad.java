package com.renlelio.wlan;

import android.content.Context;

/**
 * Stand-in for the device client SDK (pad side), outside code that wraps the native library
 * mmsdkjni (ClientSDK) and the device's certificate and keys, none of which can be had here. It
 * loads no native code. Every call succeeds with empty values: no identity, no device name, an
 * empty SID signature, so no server can accept what it signs and no purchase can succeed because
 * of it. (PurchaseClient refuses pads before any of these is reached.)
 * Only the members the billing SDK calls.
 */
public final class MMClientSDK_ForPad {

	private MMClientSDK_ForPad() {
	}

	/** 0: initialised; the real SDK answers 1-4 for its errors. */
	public static int initialMMSDK(Context context, IPDress_ForPad ipDress) {
		return 0;
	}

	/** No device identity without the device SDK: empty. */
	public static String getDeviceID_PAD() {
		return "";
	}

	/** No SIM identity without the device SDK: empty. */
	public static String getIMSI_PAD() {
		return "";
	}

	/** 0: the certificate step is done (there is nothing to apply for without the device keys). */
	public static int checkSecCert_PAD() {
		return 0;
	}

	/** Result 0 with an empty signature: nothing is signed, the server refuses it. */
	public static SignView sidSign_PAD(String appId, String newDeviceName, String phone,
			String authCode) {
		SignView view = new SignView();
		view.setResult(0);
		view.setUserSignature("");
		return view;
	}

	/** Result "3": no device name is known, so the dialog falls back to the device's own name. */
	public static DeviceName getDeviceNameNew_PAD() {
		DeviceName name = new DeviceName();
		name.setResult("3");
		return name;
	}

	/** Nothing to destroy. */
	public static int DestorySecCert(String certSerial) {
		return 0;
	}
}
