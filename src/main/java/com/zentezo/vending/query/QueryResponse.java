/*
 * Query reply; it adds the random number from the randNum element to BaseResponse.
 */
package com.zentezo.vending.query;

import com.zentezo.vending.base.BaseResponse;

public class QueryResponse extends BaseResponse {
	private String randNum;

	public final void setRandNum(String value) {
		randNum = value;
	}
}
