/*
 * Checked error that SignatureVerifier.verify throws for null input, carrying an error code.
 */
package com.zentezo.vending.fingerprint;

public class VerifyException extends Exception
{
	private int errorCode;

	public VerifyException() {}

	public VerifyException(String msg) {
		super(msg);
		this.errorCode = -2147483641;
	}
}
