/*
 * Checks a SHA1withRSA signature over data, using the public key of an X.509 certificate. verify
 * rejects null input with VerifyException. It turns base64 text forms of the certificate and
 * signature into raw bytes through AppIdentity.base64Decode, then passes them to rsaVerify, where
 * 0 means valid and 1 means anything else.
 */
package com.zentezo.vending.fingerprint;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureVerifier
{
	// Returns 0 when the signature verifies against the certificate's key, 1 otherwise
	private static int rsaVerify(String algorithm, byte[] certificate, byte[] data, byte[] sig)
	{
		boolean ok = false;
		try
		{
			ByteArrayInputStream stream = new ByteArrayInputStream(certificate);

			CertificateFactory certificatefactory = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certificatefactory.generateCertificate(stream);
			PublicKey puk = cert.getPublicKey();
			Signature sig2 = Signature.getInstance(algorithm);
			sig2.initVerify(puk);
			sig2.update(data);
			ok = sig2.verify(sig);
		}
		catch (Throwable lthrowable)
		{
		}

		return !ok ? 1 : 0;
	}

	public static int verify(byte[] publickey, byte[] data, byte[] signature)
    throws VerifyException
	{
		if (publickey == null) {
			throw new VerifyException("Verify failed! Key cann't be null!");
		}
		if (data == null) {
			throw new VerifyException("Verify failed! The data to be signed cann't be null!");
		}
		if (signature == null) {
			throw new VerifyException("Verify failed! The signed data cann't be null!");
		}

		byte[] rawpublickey = normalizeBase64(publickey);
		// Input with any byte outside the base64 set is treated as raw DER and used unchanged.
		if (rawpublickey != null) {
			publickey = AppIdentity.base64Decode(new String(rawpublickey));
		}

		byte[] rawsignature = normalizeBase64(signature);
		if (rawsignature != null) {
			// A decode failure escapes as the exception from AppIdentity.base64Decode, not as
			// VerifyException.
			signature = AppIdentity.base64Decode(new String(rawsignature));
		}

		return rsaVerify("SHA1WITHRSA", publickey, data, signature);
	}

	// Returns the data without whitespace if it holds only base64 characters, else null
	private static byte[] normalizeBase64(byte[] rawdata)
	{
		String base64list = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789/+= \r\n-";
		byte[] newdata = null;
		for (int i = 0; i < rawdata.length; i++)
		{
			// Bytes widen to int, so any byte 0x80 or above is negative, is never found, and makes
			// the input count as raw.
			if (base64list.indexOf(rawdata[i]) == -1) {
				return null;
			}
		}
		StringBuffer sb = new StringBuffer(rawdata.length);
		String str = new String(rawdata);
		for (int i = 0; i < str.length(); i++) {
			// Example: "ab c\r\nd" becomes "abcd"; '-' and '=' are kept.
			if ((str.charAt(i) != ' ') && (str.charAt(i) != '\r') && (str.charAt(i) != '\n')) {
				sb.append(str.charAt(i));
			}
		}
		newdata = sb.toString().getBytes();
		return newdata;
	}
}
