package com.zentezo.vending.auth;

/**
 * 授权信息(MM_User_Authorization 的内容), 由AuthXmlParser填写。
 * 时间为毫秒(与Calendar.getTimeInMillis相同)。
 */
public class AuthInfo {

	// paycode
	String	payCode;

	// appid
	String	appId;

	// imsi(MD5值)
	String	imsi;

	// 失效时间
	long	expireTime;

	// 生效时间
	long	issueTime;

	/**
	 * Milliseconds from NotAfter; 0 when the tag was absent.
	 */
	public final long getExpireDate() {
		return expireTime;
	}

	public final long getIssueDate() {
		return issueTime;
	}
}
