/*
 * Routes a result code to one of four PurchaseCallback methods by the request's runtime type,
 * after logging the code.
 */
package com.zentezo.vending.util;

import app.purchase.PurchaseCallback;
import app.purchase.PurchaseRequest;
import app.purchase.ResultCode;

import com.zentezo.vending.base.AuthContext;
import com.zentezo.vending.unsubscribe.UnsubscribeThreadInfo;

/**
 * 按请求类型把结果交给回调: 退订 onError, 查询 onCancel, 支付 onSuccess,
 * 初始化(PurchaseClient.purchase 的证书流程) onFailure
 */
public class ResultDispatcher {

	public static void dispatch(ResultCode code, AuthContext request,
			PurchaseCallback listener) {
		PurchaseListenerHandler.log(0, "ResultDispatcher", "result code=" + code);
		if (request instanceof UnsubscribeThreadInfo) {
			listener.onError(code);
		} else if (request instanceof PurchaseRequest) {
			// A ready PurchaseRequest is reported as a query and one that is not ready as a
			// payment. A null request fails both instanceof checks and goes to onFailure.
			if (((PurchaseRequest) request).isReady()) {
				listener.onCancel(code);
			} else {
				listener.onSuccess(code);
			}
		} else {
			listener.onFailure(code);
		}
	}

	/**
	 * 是否为手机。这里没有设备信息可查; 平板在环境检测时即被拒绝, 只有手机流程可用
	 */
	public static Boolean isPhone() {
		return Boolean.TRUE;
	}
}
