package com.zentezo.vending.base;

import android.content.Context;

import app.purchase.PurchaseCallback;

/**
 * 记录授权要素
 *
 */
public class AuthContext {

	// IMSI
	private String imsiValue;

	// PAYCODE
	private String paycodeValue;

	// APPCODE
	private String appIdValue;

	// 状态值
	private Boolean resultFlag;

	// 授权类
	private PurchaseCallback step;

	// 上下文信息
	private Context context;

	// 签名
	private String signatureValue;

	// 问题提示信息
	private String questionValue;

	// 提示信息标识
	private String sessionValue;

	/**
	 * 获取提示信息的标识
	 *
	 * @return
	 */

	public final String getSessionValue() {
		return sessionValue;
	}

	/**
	 * 设置授权类
	 *
	 * @param step
	 */
	public final void setStep(PurchaseCallback step) {
		this.step = step;
	}

	/**
	 * 返回上下文
	 *
	 * @return
	 */
	public final Context getContext() {
		return context;
	}

	/**
	 * 修改上下文
	 *
	 * @param c
	 */
	public final void setContext(Context c) {
		// The context is held for the life of this object.
		context = c;
	}

	/**
	 * 保存开关
	 *
	 * @param flag
	 */
	public final void setResultFlag(Boolean flag) {
		// Boxed Boolean: it stays null until set, so unboxing an unset flag throws.
		resultFlag = flag;
	}

	/**
	 * 修改动态问题
	 *
	 * @param value
	 */
	public final void setQuestionValue(String value) {
		questionValue = value;
	}

	/**
	 * 获取动态问题信息
	 *
	 * @return
	 */
	public final String getQuestionValue() {
		return questionValue;
	}

	/**
	 * 设置session信息
	 *
	 * @param session
	 */
	public final void setSessionValue(String session) {
		// Set together with setQuestionValue so the question and its session travel as a pair.
		sessionValue = session;
	}

	/**
	 * 获取签名
	 *
	 * @return
	 */
	public final String getSignatureValue() {
		return signatureValue;
	}

	/**
	 * 设置签名
	 *
	 * @param signature
	 */
	public final void setSignatureValue(String signature) {
		// Stored as given, with no check.
		signatureValue = signature;
	}

	/**
	 * 获取授权类
	 *
	 * @return
	 */
	public final PurchaseCallback getStep() {
		return step;
	}

	/**
	 * 获取结果开关
	 *
	 * @return
	 */
	public final Boolean getResultFlag() {
		// May return null; compare it with Boolean.TRUE rather than unboxing it.
		return resultFlag;
	}

	/**
	 * 设置paycode
	 *
	 * @param value
	 */
	public final void setPaycodeValue(String value) {
		paycodeValue = value;
	}

	/**
	 * 获取paycode
	 *
	 * @return
	 */
	public final String getPaycodeValue() {
		return paycodeValue;
	}

	/**
	 * 设置appcode
	 *
	 * @param value
	 */
	public final void setAppIdValue(String value) {
		appIdValue = value;
	}

	/**
	 * 获取appcode
	 *
	 * @return
	 */
	public final String getAppIdValue() {
		return appIdValue;
	}

	/**
	 * 储存imsi
	 *
	 * @param value
	 */
	public final void setImsiValue(String value) {
		imsiValue = value;
	}

	/**
	 * 取回imsi
	 *
	 * @return
	 */
	public final String getImsiValue() {
		return imsiValue;
	}
}
