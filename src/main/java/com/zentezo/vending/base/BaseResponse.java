package com.zentezo.vending.base;

/**
 * 响应基类
 *
 */
public class BaseResponse {

	// 状态
	private String	statusCode	= "0";

	// 签名值
	private String	signature;

	// 结果值
	private String	resultCode;

	/**
	 * 构造方法
	 */
	public BaseResponse() {

	}

	/**
	 * 获取状态
	 * @return
	 */
	public final String getStatusCode() {
		// Defaults to "0", which AuthResponse.isPaidState reads as false.
		return statusCode;
	}

	
	
	public final void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * 获取签名值
	 * @return
	 */
	public final String getSignature() {
		return signature;
	}

	/**
	 * 设置签名
	 * @param signature
	 */
	public final void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * 获取结果值
	 * @return
	 */
	public final String getResultCode() {
		// Null until set; AuthResponse's equals checks on it throw if it was never set.
		return resultCode;
	}

	/**
	 * 设置结果值
	 * @param resultCode
	 */
	public final void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

}
