/*
 * Declares the Java side of a JNI bridge. Every method here is native, so all work and every
 * return code comes from the library loaded in the static block. This class only passes strings,
 * ints and a DeviceInfo across.
 */
package com.renlelio.wlan;

public final class ClientSDK {
	
	public final native int UpdateRandNum(String processNum);
	
	public final native String SIDSignNative(String psRandom, String strSid, String strPin);
	
	public final native int checkSecCertNative();

	public final native String genSIDNative();

	public final native int transmitInfoNative(DeviceInfo deviceInfo);

	public final native int getCertStateNative();

	public final native int genPKIKeyNative();

	public final native String genTempPKIKeyNative();

	public final native int saveSecCertNative(String strCertCTL, String strCert);

	public final native String getMD5DigestNative(String strReqXml);

	public final native String getSecCertNative();
	public final native String AsymmetricDecryption(String unencrytion, String sid);
	public final native String SymmetricDecryption(String unencrytion, int keyId, String sid);
	public final native String AsymmetricEncryption(String key);
	public final native String getPubKey();
	public final native int DestorySecCert(String strCertSerial);

	public final native boolean VerifyWithCert(String strDigest, String dsRspSign, String strCert, int type);

	static {
		// Runs once, when the class is initialized. If the library cannot be found, loadLibrary
		// throws UnsatisfiedLinkError and none of the native methods can be called.
		System.loadLibrary("mmsdkjni");
	}
}
