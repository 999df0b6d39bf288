package com.zentezo.vending.billing;

import com.zentezo.vending.base.BaseResponse;

/**
 * <p>
 * 类描述: 鉴权计费响应报文。
 * </p>
 * 
 * @Filename BillingResponse.java
 * @Package com.zentezo.vending.billing
 */
public class BillingResponse extends BaseResponse {
	/**
	 * 交易内部标识.
	 */
	private String orderId;
	/**
	 * 用于二次订购流程.
	 */
	private String checkCode;
	/**
	 * 授权码图片的二进制形式，无图状态下为空有图用来展示.
	 */
	private String licenseData;

	/**
	 * <p>
	 * 获取订单校验码.
	 * </p>
	 * 
	 * @return 订单校验码.
	 */
	public final String getCheckCode() {
		// In BillingRunnable this becomes the order id of the checkcode retry state.
		return checkCode;
	}

	/**
	 * <p>
	 * 设置交易内部标识.
	 * </p>
	 * 
	 * @param orderId
	 *            交易内部标识.
	 */
	public final void setOrderId(final String orderId) {
		this.orderId = orderId;
	}

	/**
	 * <p>
	 * 获取授权码图片二进制数据.
	 * </p>
	 * 
	 * @return 授权码图片二进制数据
	 */
	public final String getLicenseData() {
		// Base64 text of the image; BillingRunnable decodes it into a Bitmap when the checkcode
		// error comes back.
		return licenseData;
	}

	/**
	 * <p>
	 * 设置checkCode.
	 * </p>
	 * 
	 * @param checkCode
	 *            checkCode
	 */
	public final void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	/**
	 * <p>
	 * 设置授权码图片二进制数据.
	 * </p>
	 * 
	 * @param licenseData
	 *            授权码图片二进制数据
	 */
	public final void setLicenseData(final String licenseData) {
		this.licenseData = licenseData;
	}
}
