package com.zentezo.vending.base;

import app.purchase.ResultCode;

/**
 * 鉴权过程步骤属性封装
 *
 */
public interface AuthStep {
	/**
	 * 校验方法
	 * @param param
	 * @param key
	 */
	Boolean verify(RequestInfo param, String key);

	/**
	 * 响应设定
	 *
	 * @param result
	 * @return
	 */
	String buildValue(RequestInfo result);

	/**
	 * 结果获取方法
	 *
	 * @return
	 */
	BaseResponse getResponse();

	/**
	 * 状态获取方法
	 *
	 * @return
	 */
	ResultCode getResult();

}
