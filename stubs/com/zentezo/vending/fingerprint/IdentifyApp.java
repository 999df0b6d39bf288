package com.zentezo.vending.fingerprint;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the billing SDK's native helper (a JNI library with the device's and the app's
 * keys), outside code that cannot be had here. It loads no native code.
 * Real Java: the plain computations md5, digest, sign (MD5, the only hash the SDK names) and
 * base64. Stand-in: what needs the native keys. Those calls report no error and give empty
 * values (app signature, trust info, encrypted password), so requests still go out and the server
 * refuses them; decrypt gives null, so no licence can ever be read and no purchase can succeed
 * because of this class.
 */
public final class IdentifyApp {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/** 0 = OK; -6 = the fingerprint is still being fetched (never, here). */
	private static int lastError = 0;

	private IdentifyApp() {
	}

	// ---- real Java ----

	/** MD5 of the bytes as upper-case hex text, like the SDK's other hex strings. */
	public static String md5(byte[] data) {
		byte[] digest = hash(data);
		if (digest == null) {
			return null;
		}
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < digest.length; i++) {
			hex.append(String.format("%02X", digest[i] & 0xff));
		}
		return hex.toString();
	}

	/** MD5 of the UTF-8 text. */
	public static byte[] md5(String text) {
		return hash(text.getBytes(UTF8));
	}

	/** Digest of the UTF-8 text (MD5). */
	public static byte[] digest(String text) {
		return hash(text.getBytes(UTF8));
	}

	/** Signature hash of the UTF-8 text; post-processed by its caller exactly like digest (MD5). */
	public static byte[] sign(String text) {
		return hash(text.getBytes(UTF8));
	}

	public static String base64encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/** Null when the text is not base64. */
	public static byte[] base64decode(String text) {
		try {
			return Base64.decode(text, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static byte[] hash(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	// ---- stand-in for what needs the native keys ----

	public static void init(Context context, String abi) {
		lastError = 0;
	}

	public static int getLastError() {
		return lastError;
	}

	/** No app signature without the native keys: empty. */
	public static String getAppSignature() {
		lastError = 0;
		return "";
	}

	/** No trust info without the native keys: empty (never null). */
	public static byte[] getAppTrustInfo(String appKey, String abi, String trustKey,
			String trustcode) {
		lastError = 0;
		return new byte[0];
	}

	public static void gatherAppSignature(String appSignature, String appKey, String trustcode) {
		lastError = 0;
	}

	/** The password cannot be encrypted without the native keys, so none is sent: empty. */
	public static String encryptPassword(String password, String sessionId) {
		return "";
	}

	/** A licence cannot be decrypted without the native keys: null (the caller reports AUTH_PARSE_FAIL). */
	public static byte[] decrypt(byte[] data, String key) {
		return null;
	}
}
