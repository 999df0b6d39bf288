/*
 * Holds the fields parsed from an authorization response and answers yes/no questions about the
 * inherited result and status codes. needsRetry is true for result codes "2" and "6", isSixthState
 * is true for every result code except "6", and isPaidState is true for every status code except
 * "0". The result-code checks call equals on getResultCode, which has no default, so they throw
 * NullPointerException until setResultCode has run.
 */
package com.zentezo.vending.auth;

import com.zentezo.vending.base.BaseResponse;
import com.zentezo.vending.util.PurchaseListenerHandler;

/**
 * 授权检查响应信息类。
 */
public class AuthResponse extends BaseResponse {

	// 会话标识
	private String	sessionId;

	// appId
	private String	appId;

	// 支付代码
	private String	payCode;

	// imsi
	private String	imsi;

	// imei
	private String	imei;

	// 状态
	private String	authStatus;

	// 授权码
	private String	authCode;

	// 动态问题
	private String	dynamicQuestion;

	/**
	 * 获取动态问题
	 * 
	 * @return
	 */
	public final String getDynamicQuestion() {
		// Every read logs the question, so reading it in a loop also fills the log.
		PurchaseListenerHandler.log(1, "AuthResponse", "Dynamic Question->" + dynamicQuestion);
		return dynamicQuestion;
	}

	/**
	 * 设置动态问题
	 * 
	 * @param question
	 */

	public final void setDynamicQuestion(String question) {
		dynamicQuestion = question;
	}

	/**
	 * 结果码是否不为6
	 * 
	 * @return
	 */

	public final Boolean isSixthState() {
		// Returns false only for "6"; any other code, including "2", gives true.
		if (getResultCode().equals("6")) {
			return false;
		}
		return true;
	}

	/**
	 * 设置授权码
	 * 
	 * @param authCode
	 */

	public final void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	/**
	 * 结果码是否为2或6
	 * 
	 * @return
	 */

	public final Boolean needsRetry() {
		if (getResultCode().equals("2") || getResultCode().equals("6")) {
			return true;
		}
		return false;
	}

	/**
	 * 设置会话标识
	 * 
	 * @param sessionId
	 */

	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * 状态码是否不为0
	 * 
	 * @return
	 */
	public final Boolean isPaidState() {
		// statusCode defaults to "0" in BaseResponse, so this is false until a different status
		// has been set.
		if (getStatusCode().equals("0")) {
			return false;
		}
		return true;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	public final String getSessionId() {
		return sessionId;
	}

	public final void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	/**
	 * 获取paycode
	 * 
	 * @return
	 */
	public final String getPayCode() {
		return payCode;
	}

	public final void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public final String getImsi() {
		return imsi;
	}

	public final void setImei(String imei) {
		this.imei = imei;
	}

	public final String getImei() {
		return imei;
	}

	public final void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}

}
