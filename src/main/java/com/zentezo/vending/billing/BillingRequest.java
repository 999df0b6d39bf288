package com.zentezo.vending.billing;

import android.util.Xml;

import com.zentezo.vending.base.RequestInfo;
import com.zentezo.vending.fingerprint.IdentifyApp;
import com.zentezo.vending.util.PurchaseListenerHandler;

import app.purchase.ResultCode;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * <p>
 * 类描述: 鉴权计费请求报文。
 * </p>
 * 
 * @Filename BillingRequest.java
 * @Package com.zentezo.vending.billing
 */
public class BillingRequest extends RequestInfo {
	/**
	 * 日志TAG.
	 */
	private final String logTag = "BillingRequest";
	/**
	 * 验证码校验情况下返回的订单校验码.
	 */
	private String checkId;

	/**
	 * 验证码校验情况下认证码的流水号.
	 */
	private String sessionId;
	/**
	 * 认证码的校验值.
	 */
	private String checkAnswer;

	/**
	 * 支付密码.
	 */
	private String payPassword;
	/**
	 * 附加信息.
	 */
	private String extraInfo;
	/**
	 * 包月次数.
	 */
	private int subscribeNumber = 1;

	/**
	 * 动态口令.
	 */
	private String dynamicMark;

	/**
	 * 随机码.
	 */
	private String randomPassword;

	/**
	 * 返回码.
	 */
	private ResultCode resultCode;

	/**
	 * 是否重试.
	 */
	private boolean retried = false;

	/**
	 * 业务编号.
	 */
	private String channelId = "0";

	/**
	 * 构造器.
	 */
	public BillingRequest() {
		super();
	}

	/**
	 * <p>
	 * 获取返回码.
	 * </p>
	 * 
	 * @return 返回码
	 */
	public final ResultCode getResultCode() {
		return resultCode;
	}

	/**
	 * <p>
	 * 设置包月次数.
	 * </p>
	 * 
	 * @param number
	 *            包月次数
	 */
	public final void setSubscribeNumber(int number) {
		this.subscribeNumber = number;
	}

	/**
	 * <p>
	 * 设置随机码.
	 * </p>
	 * 
	 * @param randomPassword
	 *            随机码
	 */
	public final void setRandomPassword(final String randomPassword) {
		this.randomPassword = randomPassword;
	}

	/**
	 * <p>
	 * 设置动态口令.
	 * </p>
	 * 
	 * @param dynamicMark
	 *            动态口令
	 */
	public final void setDynamicMark(final String dynamicMark) {
		this.dynamicMark = dynamicMark;
	}

	/**
	 * <p>
	 * 设置业务编号.
	 * </p>
	 * 
	 * @param channelId
	 *            业务编号
	 */
	public final void setChannelId(final String channelId) {
		this.channelId = channelId;
	}

	/**
	 * <p>
	 * 设置是否重试.
	 * </p>
	 * 
	 * @param retried
	 *            是否重试
	 */
	public final void setRetried(boolean retried) {
		this.retried = retried;
	}

	/**
	 * <p>
	 * 设置 认证码的流水号.
	 * </p>
	 * 
	 * @param sessionId
	 *            认证码的流水号
	 */
	public final void setSessionId(final String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * <p>
	 * 设置订单校验码.
	 * </p>
	 * 
	 * @param orderId
	 *            订单校验码
	 */
	public final void setCheckId(final String orderId) {
		this.checkId = orderId;
	}

	/**
	 * <p>
	 * 获取认证码的流水号.
	 * </p>
	 * 
	 * @return 认证码的流水号.
	 */
	public final String getSessionId() {
		return sessionId;
	}

	/**
	 * <p>
	 * 设置认证码的校验值.
	 * </p>
	 * 
	 * @param answer
	 *            认证码的校验值
	 */
	public final void setCheckAnswer(final String answer) {
		this.checkAnswer = answer;
	}

	/**
	 * <p>
	 * 获取包月次数.
	 * </p>
	 * 
	 * @return 包月次数
	 */
	public final int getSubscribeNumber() {
		return subscribeNumber;
	}

	/**
	 * <p>
	 * 设置支付密码.
	 * </p>
	 * 
	 * @param payPassword
	 *            支付密码
	 */
	public final void setPayPassword(final String payPassword) {
		this.payPassword = payPassword;
	}

	/**
	 * <p>
	 * 是否重试.
	 * </p>
	 * 
	 * @return 是否重试
	 */
	public final boolean isRetried() {
		return retried;
	}

	/**
	 * <p>
	 * 获取附加信息.
	 * </p>
	 * 
	 * @return 附加信息
	 */
	public final String getExtraInfo() {
		return extraInfo;
	}

	/**
	 * <p>
	 * 设置附加信息.
	 * </p>
	 * 
	 * @param extraInfo
	 *            附加信息
	 */
	public final void setExtraInfo(final String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * <p>
	 * 生成请求待发送字符串.
	 * </p>
	 * 
	 * @return 请求待发送字符串.
	 */
	@Override
	public String toString() {
		// The element order below is the wire format of Trusted2SubscribeReq; reordering changes
		// the message.
		XmlSerializer serializer = Xml.newSerializer();
		String requestStr = null;
		StringWriter writer = new StringWriter();
		try {
			/* step1.初始化节点 */
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			String tags = "Trusted2SubscribeReq";
			serializer.startTag("", tags);
			/* MsgType */
			serializer.startTag("", "MsgType");
			serializer.text("Trusted2SubscribeReq");
			serializer.endTag("", "MsgType");
			/* Version */
			serializer.startTag("", "Version");
			serializer.text("1.0.0");
			serializer.endTag("", "Version");
			/* SessionID */
			serializer.startTag("", "SessionID");
			// Null fields are written through serializer.text; how that is handled is up to the
			// XmlSerializer in use.
			serializer.text(this.sessionId);
			serializer.endTag("", "SessionID");
			/* checkId */
			serializer.startTag("", "CheckID");
			serializer.text(this.checkId);
			serializer.endTag("", "CheckID");
			/* 验证码 */
			serializer.startTag("", "CheckAnswer");
			serializer.text(this.checkAnswer);
			serializer.endTag("", "CheckAnswer");
			/* 支付密码 */
			serializer.startTag("", "PayPwd");
			// The password is encrypted with the session id, so sessionId must be set before
			// serializing.
			final String password = IdentifyApp.encryptPassword(payPassword,
					this.sessionId);
			serializer.text(password);
			serializer.endTag("", "PayPwd");
			/* 包月次数 */
			serializer.startTag("", "SubsNumb");
			// Written as decimal text, e.g. the default 1 gives "1".
			serializer.text(String.valueOf(this.subscribeNumber));
			serializer.endTag("", "SubsNumb");
			/* 随机码 */
			serializer.startTag("", "RandomPwd");
			serializer.text(this.randomPassword);
			serializer.endTag("", "RandomPwd");
			/* 动态口令 */
			serializer.startTag("", "DynamicMark");
			serializer.text(dynamicMark);
			serializer.endTag("", "DynamicMark");
			/* 程序哈希 */
			serializer.startTag("", "programHash");
			// Always sent as an empty element.
			serializer.text("");
			serializer.endTag("", "programHash");
			serializer.startTag("", "imsi");
			serializer.text(this.getImsi());
			serializer.endTag("", "imsi");
			serializer.startTag("", "imei");
			serializer.text(this.getImei());
			serializer.endTag("", "imei");
			/* 业务编号 */
			serializer.startTag("", "ChannelID");
			serializer.text(channelId);
			serializer.endTag("", "ChannelID");
			/* 签名 */
			serializer.startTag("", "sidSignature");
			// The sign view must be set beforehand. BillingNetworkTask sets it on each attempt
			// just before calling toString.
			serializer.text(this.getSignView().getUserSignature());
			serializer.endTag("", "sidSignature");
			serializer.endTag("", tags);
			serializer.endDocument();
			requestStr = writer.toString();
		} catch (Exception e) {
			PurchaseListenerHandler.logError(
					logTag,
					"create BillingRequest xml file failed!!", e);
			resultCode = ResultCode.XML_EXCPTION_ERROR;
		}
		return requestStr;
	}
}
