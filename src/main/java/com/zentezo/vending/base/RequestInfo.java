package com.zentezo.vending.base;

import com.zentezo.vending.fingerprint.IdentifyApp;
import com.zentezo.vending.util.PurchaseListenerHandler;
import com.renlelio.wlan.SignView;

/**
 * 请求信息
 *
 */
public class RequestInfo {
	// paycode
	private String payCode;

	// appid
	private String appId;

	// 渠道
	private String channelCode;

	// imsi
	private String imsi;

	// imei
	private String imei;

	private SignView signView = null;

	// 是否可使用
	private Boolean enableFlag = true;

	// 是否取消
	private boolean cancelled = false;

	// 是否验证通过
	private boolean verified = false;

	/**
	 * 设置签名视图
	 * @param view
	 */
	public final void setSignView(SignView view) {
		signView = view;
	}

	/**
	 * 设置是否可使用
	 * @param flag
	 */
	public final void setEnableFlag(Boolean flag) {
		// Boxed; passing null makes getEnableFlag return null.
		enableFlag = flag;
	}

	/**
	 * 设置是否取消
	 * @param flag
	 */
	public final void setCancelled(boolean flag) {
		cancelled = flag;
	}

	/**
	 * 设置是否验证通过
	 * @param flag
	 */
	public final void setVerified(boolean flag) {
		verified = flag;
	}

	/**
	 * 判段是否已取消
	 * @return
	 */
	public final boolean isCancelled() {
		return cancelled;
	}

	/**
	 * 判断是否验证通过
	 * @return
	 */
	public final boolean isVerified() {
		return verified;
	}

	/**
	 * 获取是否可使用
	 * @return
	 */
	public final Boolean getEnableFlag() {
		return enableFlag;
	}

	/**
	 * 获取签名视图
	 * @return
	 */
	public final SignView getSignView() {
		return signView;
	}

	/**
	 * 设置paycode
	 * @param code
	 */
	public final void setPayCode(String code) {
		payCode = code;
	}

	/**
	 * 获取paycode
	 * @return
	 */
	public final String getPayCode() {
		return payCode;
	}

	/**
	 * 设置AppCode
	 * @param id
	 */
	public final void setAppId(String id) {
		appId = id;
	}

	/**
	 * 获取AppCode
	 * @return
	 */
	public final String getAppId() {
		return appId;
	}

	/**
	 * 设置渠道
	 * @param code
	 */
	public final void setChannelCode(String code) {
		channelCode = code;
	}

	/**
	 * 获取渠道
	 * @return
	 */
	public final String getChannelCode() {
		return channelCode;
	}

	/**
	 * 设置IMSI,保存其MD5值
	 * @param id
	 */
	public final void setImsi(String id) {
		imsi = id;
		if (imsi != null) {
			// Stores the MD5 of the IMSI, so getImsi never returns the raw value. Null stays null.
			// The raw value is written to the log.
			imsi = IdentifyApp.md5(imsi.getBytes());
			PurchaseListenerHandler.log(0, "Request", "imsi--〉" + id);
		}

	}

	/**
	 * 获取IMSI
	 * @return
	 */
	public final String getImsi() {
		return imsi;
	}

	/**
	 * 保存imei,保存其MD5值
	 * @param id
	 */
	public final void setImei(String id) {
		imei = id;
		if (imei != null) {
			// Same as setImsi: stores the MD5 and logs the raw IMEI.
			imei = IdentifyApp.md5(imei.getBytes());
			PurchaseListenerHandler.log(0, "Request", "imei--〉" + id);
		}
	}

	/**
	 * 返回保存的Imei
	 * @return
	 */
	public final String getImei() {
		return imei;
	}

}
