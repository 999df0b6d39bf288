package com.zentezo.vending.copyright;

import com.zentezo.vending.fingerprint.SignatureVerifier;
import com.zentezo.vending.fingerprint.VerifyException;
import com.zentezo.vending.util.PurchaseListenerHandler;

public class CopyrightUtil {

	/**
	 * Checks the content signature and then the copyright signature of a
	 * copyright file.
	 * 
	 * @return true if both signatures verify, false otherwise.
	 */
	public static boolean verifyCopyright(String content,
			CopyrightDeclaration copyrightDeclaration, String serverCert) {

		int startIndex = content.indexOf("<APPID>");
		// Adding 8, the length of "</APPID>", makes the substring include the closing tag.
		int endIndex = content.indexOf("</APPID>") + 8;
		PurchaseListenerHandler.log(0, "CopyrightUtil", "localCopyright-->" + content);

		boolean error = false;
		// A missing closing tag gives indexOf -1, so endIndex is 7 and fails the check against 21.
		if (startIndex < 0 || endIndex < (9 + 12)) {
			error = true;
		} else {
			String concid1 = content.substring(startIndex, endIndex);
			PurchaseListenerHandler.log(0, "CopyrightUtil", "CIDC content is: " + concid1);

			int result1;
			try {
				// First check: the text from <APPID> through </APPID> is checked against the
				// contentSignature certificate and signature.
				result1 = SignatureVerifier.verify(
						copyrightDeclaration.getContentSignature()
								.getCertificate().trim().getBytes(), concid1
								.trim().getBytes(), copyrightDeclaration
								.getContentSignature().getSignature().trim()
								.getBytes());
			} catch (VerifyException e) {
				PurchaseListenerHandler.log(0, "CopyrightUtil", e.getMessage());
				// Any verification or decoding exception counts as a failed check.
				result1 = 1;
			} catch (Exception e) {
				PurchaseListenerHandler.log(1, "CopyrightUtil", "base 64 decrypt license file failure");
				result1 = 1;
			}
			PurchaseListenerHandler.log(0, "CopyrightUtil", "CIDC verifyWithCert result is: " + result1);

			if (result1 != 0) {
				error = true;
			} else {
				// The 19 added is the length of "</contentSignature>", so the signed span ends
				// with that tag.
				String conTaac1 = content.substring(content
						.indexOf("<APPID>"), content.indexOf("</contentSignature>") + 19);
				PurchaseListenerHandler.log(0, "CopyrightUtil", "TAAC content is: " + conTaac1);

				int result2;
				try {
					result2 = SignatureVerifier.verify(serverCert
							.getBytes(), conTaac1.trim().getBytes(),
							copyrightDeclaration.getCopyrightSignature()
									.getSignature().trim().getBytes());
				} catch (VerifyException e1) {
					PurchaseListenerHandler.log(2, "CopyrightUtil", e1.getMessage());
					result2 = 1;
				} catch (Exception ex) {
					PurchaseListenerHandler.log(1, "CopyrightUtil", "base 64 decrypt license file failure");
					result2 = 1;
				}
				PurchaseListenerHandler.log(0, "CopyrightUtil", "TAAC verifyWithCert result is: " + result2);

				if (result2 != 0) {
					error = true;
				}
			}
		}

		return !error;
	}
}
