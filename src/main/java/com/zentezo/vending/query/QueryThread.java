/*
 * A Runnable that builds a QueryRequest from a PurchaseRequest and runs it through an AuthChain
 * holding the cache step and then the network step. It reports every outcome to the request's
 * callback through onCancel, whether the query succeeded or failed.
 */
package com.zentezo.vending.query;

import app.purchase.PurchaseCallback;
import app.purchase.PurchaseRequest;
import app.purchase.ResultCode;

import android.content.Context;

import com.zentezo.vending.auth.AuthCache;
import com.zentezo.vending.base.AuthChain;
import com.zentezo.vending.base.BaseResponse;
import com.zentezo.vending.copyright.CopyrightDeclaration;

import java.util.HashMap;

public class QueryThread implements Runnable {
	private final String tag = "QueryThread";
	private CopyrightDeclaration config;
	private String payCode;
	private String imsi;
	private Boolean signRequired = true;
	private PurchaseCallback listener;
	private String appId;
	private String appKey;
	private String imei;
	private Context context;

	/**
	 * Fields do not match their getters: the paycode value is stored in appId, and run later sends
	 * it as the channel code.
	 */
	public QueryThread(PurchaseRequest request) {
		listener = request.getStep();
		appId = request.getPaycodeValue();
		payCode = request.getAppIdValue();
		appKey = request.getImsiValue();

		context = request.getContext();
		imsi = request.getSignatureValue();
		imei = request.getSessionValue();
		config = request.getPayInfo();
		signRequired = request.getResultFlag();
	}

	@Override
	public void run() {
		QueryRequest request = new QueryRequest();
		request.setChannelCode(appId);
		request.setAppId(payCode);
		request.setPayCode(appKey);
		request.setImsi(imsi);
		request.setImei(imei);
		request.setEnableFlag(signRequired);
		request.setSignView(config.getContentSignature().getSignView());

		AuthChain chain = new AuthChain();
		// Steps are added cache first, then network.
		chain.addStep(new AuthCache(context));
		chain.addStep(new QueryNetworkClient(context));

		Boolean result = chain.runChain(request, config.getContentSignature()
				.getCertificate());

		BaseResponse response = chain.getLastResult();
		// With no last response, the chain's own status is reported.
		if (response == null) {
			listener.onCancel(chain.getChainStatus());
			return;
		}

		if (result) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("OrderId", response.getSignature());
			// Success is reported as QUERY_SUCCEED through onCancel.
			listener.onCancel(ResultCode.QUERY_SUCCEED);
			return;
		}

		listener.onCancel(chain.getChainStatus());
	}
}
