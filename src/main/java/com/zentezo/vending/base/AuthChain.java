/*
 * Runs authorization steps in the order they were added and stops at the first one whose verify
 * returns true. After each step it records that step's response and result code, so getLastResult
 * and getChainStatus describe the last step run. With no steps it returns false, status stays
 * AUTH_SUCCEED and lastResult stays null.
 */
package com.zentezo.vending.base;

import java.util.LinkedList;
import java.util.List;

import app.purchase.ResultCode;

/**
 * 鉴权过程责任链
 *
 */
public class AuthChain {

	// 保存所有的鉴别过程
	private List steps = new LinkedList();

	// 链状态
	private ResultCode chainStatus = ResultCode.AUTH_SUCCEED;

	// 最后的响应结果
	private BaseResponse lastResult;

	public final ResultCode getChainStatus() {
		return chainStatus;
	}

	/**
	 * 依次执行鉴别动作
	 * 
	 * @param request
	 * @param key
	 * @return
	 */
	public final Boolean runChain(RequestInfo request, String key) {

		AuthStep step = null;

		Boolean result = false;

		for (Object step1 : steps) {

			step = (AuthStep) step1;
			result = step.verify(request, key);

			// 获取结果
			lastResult = step.getResponse();
			chainStatus = step.getResult();

			// A successful step ends the chain; later steps are never run.
			if (result) {
				result = true;
				break;
			}
		}

		return result;
	}

	public final void addStep(AuthStep step) {
		steps.add(step);
	}

	public final BaseResponse getLastResult() {
		return lastResult;
	}
}
