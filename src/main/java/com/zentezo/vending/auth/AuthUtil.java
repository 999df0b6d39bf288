/*
 * verifyAuth checks a cached license: it Base64-decodes it, decrypts it with a key of the channel
 * code and the request's IMSI hash joined by "&", wraps the text in a root tag and parses it. The
 * parsed pay code, app id and IMSI must equal the request's, the signed block must verify against
 * the certificate, and the expiry time must not have passed. Parse, mismatch, signature and expiry
 * failures each remove the cached license through AuthCache before returning. extractAuthXml does
 * the reverse wrapping, taking the text between the root tags.
 */
package com.zentezo.vending.auth;

import android.content.Context;

import app.purchase.ResultCode;

import com.zentezo.vending.base.RequestInfo;
import com.zentezo.vending.fingerprint.AppIdentity;
import com.zentezo.vending.fingerprint.IdentifyApp;
import com.zentezo.vending.fingerprint.SignatureVerifier;
import com.zentezo.vending.fingerprint.VerifyException;
import com.zentezo.vending.util.PurchaseListenerHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 授权工具类AuthUtil。 <i>里面包含以下方法:<br>
 * 1.验签业务:verifySignature(String, String);<br>
 * 2.验证过程:verifyAuth(String, RequestInfo, String, Context, String);<br>
 * 3.打时间戳:logTimer(long);<br>
 * 4.提取授权:extractAuthXml(String)</i>
 *
 */
public class AuthUtil {

	/**
	 * 校验授权信息
	 *
	 * @param license
	 *            加密的授权内容
	 * @param req
	 * @param certificate
	 *            验签证书
	 * @param context
	 * @param deviceSign
	 * @return
	 */
	public static ResultCode verifyAuth(String license, RequestInfo req, String certificate, Context context,
		String deviceSign) {
		// 结果值
		ResultCode result = ResultCode.AUTH_SUCCEED;
		AuthCache authCache = new AuthCache(context);

		// RequestInfo.setImsi stores the MD5 of the raw IMSI, so the key and the comparisons below
		// use that hash, not the raw value.
		String imsi = req.getImsi();

		// 解密秘钥
		String key = req.getChannelCode() + "&" + imsi;
		PurchaseListenerHandler.log(-1, "AuthUtil", "KEY--〉" + "******");

		byte[] authEncryptBytes;
		try {
			authEncryptBytes = AppIdentity.base64Decode(license);
		} catch (Exception e) {
			PurchaseListenerHandler.log(2, "AuthUtil", "base64 decrypt license file failure");
			return ResultCode.AUTH_PARSE_FAIL;
		}

		byte[] authBytes = IdentifyApp.decrypt(authEncryptBytes, new String(key));

		if (authBytes == null) {
			PurchaseListenerHandler.log(2, "AuthUtil", "Base64 decrypt license file failure,auth file is null,code="
				+ ResultCode.AUTH_PARSE_FAIL);
			return ResultCode.AUTH_PARSE_FAIL;

		}

		// The decrypted bytes are the inner content only; adding the root tag gives the parser a
		// single document element, and verifySignature searches this same wrapped text.
		String authXmlText = "<MM_User_Authorization>" + new String(authBytes) + "</MM_User_Authorization>";

		PurchaseListenerHandler.log(0, "AuthUtil", "after ndk decode: " + authXmlText);

		AuthInfo authObject;
		try {
			PurchaseListenerHandler.log(0, "AuthUtil", authXmlText);
			authObject = AuthXmlParser.parseAuthInfoBytes(authXmlText.getBytes(), "utf-8");
                
		} catch (Exception e) {
			PurchaseListenerHandler.logError("AuthUtil", "parsed auth xml file failed!", e);
			// 清除授权文件
			authCache.removeAuth(req.getChannelCode(), req.getPayCode(), req.getImsi());
			return ResultCode.AUTH_PARSE_FAIL;
		}


		// A null parse result fails validation but, unlike the other failures, leaves the cached
		// license in place.
		if (authObject == null) {
			result = ResultCode.AUTH_VALIDATE_FAIL;
		} else if (!(req.getPayCode().equals(authObject.payCode) && req.getChannelCode().equals(authObject.appId) && req.getImsi().equals(authObject.imsi))) {

			// 清除授权文件
			authCache.removeAuth(req.getChannelCode(), req.getPayCode(), req.getImsi());
			PurchaseListenerHandler.log(2, "AuthUtil", "Auth validate failed! paycode or appid or imsi error," + "code=" + ResultCode.AUTH_VALIDATE_FAIL);
			result = ResultCode.AUTH_VALIDATE_FAIL;
		} else if (verifySignature(authXmlText,
				certificate) == false) {
			// 清除授权文件
			authCache.removeAuth(req.getChannelCode(), req.getPayCode(), req.getImsi());
			PurchaseListenerHandler.log(2, "AuthUtil", "Auth validate failed! verify auth failed," + "code=" + ResultCode.AUTH_VALIDATE_FAIL);
			result = ResultCode.AUTH_VALIDATE_FAIL;
		} else {// 验证成功
			Boolean needToDel = false;
			// Both times are in milliseconds; expiry equal to now still counts as valid because
			// only a strictly later now fails.
			long expireTime = authObject.expireTime;
			long now = Calendar.getInstance().getTimeInMillis();

			logTimer(expireTime);
			logTimer(now);
			if (now > expireTime) {
				needToDel = true;
			}
			if (needToDel) {

				authCache.removeAuth(req.getChannelCode(), req.getPayCode(), req.getImsi());
				return ResultCode.AUTH_TIME_LIMIT;
			}
			
			// 有效期超过10秒时才写入缓存
			needToDel = (authObject.expireTime - authObject.issueTime) > 10000L;
			logTimer(authObject.expireTime);
			logTimer(authObject.issueTime);
			// 设置缓存模式
			if (PurchaseListenerHandler.isLogEnabled()) {
				if (needToDel) {
					authCache.saveAuth(req.getChannelCode(), req.getPayCode(), license, authObject.getExpireDate(), authObject.getIssueDate(), deviceSign, req.getImsi());
				}
			}
			result = ResultCode.AUTH_SUCCEED;
		}
		return result;
	}

	/**
	 * The argument is treated as content, not a path:
	 * "<MM_User_Authorization>abc</MM_User_Authorization>" yields "abc"; if either tag is missing,
	 * indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
	 */
	public static String extractAuthXml(String filename) {
		String content = filename;
		String tag_start = "<MM_User_Authorization>";
		String tag_end = "</MM_User_Authorization>";
		content = content.substring(content.indexOf(tag_start) + tag_start.length(), content.indexOf(tag_end));
		PurchaseListenerHandler.log(-1, "AuthUtil", "before ndk decode: " + content);
		return content;
	}

	/**
	 * Formats a millisecond time with the default locale pattern, for debug logging only.
	 */
	private static void logTimer(long timer) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(timer);
		PurchaseListenerHandler.log(0, "AuthUtil", "timer: " + new SimpleDateFormat().format(calendar.getTime()));
	}

	/**
	 * 验签
	 * 
	 * @param authText
	 * @param key
	 * @return
	 */
	private static boolean verifySignature(String authText, String key) {
		String tag_head = "<Signature_content>";
		String tag_end = "</Signature_content>";

		boolean bReturn = false;
		PurchaseListenerHandler.log(0, "AuthUtil", "verificationAuthSign certificate is: " + key);

		int iSignIndex = authText.indexOf(tag_head);
		int iAuthEndIndex = authText.indexOf(tag_end) + tag_end.length();
		if (iSignIndex >= 0) {

			// The signed data runs from the opening tag through the end of the closing tag, so
			// both tags are part of the bytes being verified.
			String signature_text = authText.substring(iSignIndex, iAuthEndIndex);
			PurchaseListenerHandler.log(0, "AuthUtil", "verificationAuthSign signContent is: " + signature_text);
			int iSignConIndex = authText.indexOf("<SignatureValue>");
			int iSignConEndIndex = authText.indexOf("</SignatureValue>");
			if (iSignConIndex >= 0) {
				// 16 is the length of "<SignatureValue>", so the value is the text strictly
				// between the two tags.
				String signature = authText.substring(iSignConIndex + 16, iSignConEndIndex);
				PurchaseListenerHandler.log(0, "AuthUtil", "verificationAuthSign signValue is: " + signature);

				try {
					// The certificate, signed data and signature are passed as their
					// default-charset bytes.
					int response = SignatureVerifier.verify(key.getBytes(), signature_text.getBytes(), signature.getBytes());
					PurchaseListenerHandler.log(0, "AuthUtil", "verificationAuthSign verifyWithCert result is: " + response);
					// 验签成功
					if (response == 0) {
						bReturn = true;
					} else{ // 验签失败
						bReturn = false;
					}
				} catch (VerifyException e) {
					PurchaseListenerHandler.logError("AuthUtil", "verify failed", e);
				} catch (Exception e) {
					PurchaseListenerHandler.log(2, "AuthUtil", "base64 decrypt license file failure");

				}
			}
		}
		return bReturn;
	}
}
