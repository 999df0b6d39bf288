package com.zentezo.vending.copyright;

import android.content.Context;

import app.purchase.ResultCode;

import com.zentezo.vending.base.AuthStep;
import com.zentezo.vending.base.BaseResponse;
import com.zentezo.vending.base.RequestInfo;
import com.zentezo.vending.util.NetworkUtil;
import com.zentezo.vending.util.PurchaseListenerHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class CopyrightNetwork implements AuthStep {

	/**
	 * Null until buildValue fails; a successful fetch does not set it.
	 */
	private ResultCode result;

	private Context context;
	
	public CopyrightNetwork(Context context) {
		this.context = context;
	}

	@Override
	public final BaseResponse getResponse() {
		return null;
	}

	@Override
	public final String buildValue(RequestInfo requestInfo) {
		String localCopyright = null;
		HttpClient client = NetworkUtil.createHttpClient(context);
		if (client == null) {
			result = ResultCode.COPYRIGHT_NETWORK_FAIL;
			return localCopyright;
		}

		HttpPost httpPost = new HttpPost(NetworkUtil.getTaacUrl(context));
		CopyrightRequest copyrightRequest = (CopyrightRequest) requestInfo;

		String request;
		try {
			request = copyrightRequest.toString();
		} catch (Exception e) {
			PurchaseListenerHandler.logError(CopyrightNetwork.class.getSimpleName(),
					"failed to make copyright request", e);
			result = ResultCode.AUTH_SDK_ERROR;
			return localCopyright;
		}

		StringEntity requestEntity;
		try {
			requestEntity = new StringEntity(request);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();

			result = ResultCode.AUTH_SDK_ERROR;
			return localCopyright;
		}

		// The logged XML comes from a second toString call.
		PurchaseListenerHandler.log(0, CopyrightNetwork.class.getSimpleName(), copyrightRequest.toString());
		httpPost.setEntity(requestEntity);

		// up to three attempts
		for (int i = 0; i < 3; i++) {
			try {
				long start = System.currentTimeMillis();
				HttpResponse httpResponse = client.execute(httpPost);
				long end = System.currentTimeMillis();

				PurchaseListenerHandler.log(0, CopyrightNetwork.class.getSimpleName(), "Copyright Req/Resp Time: " + (end - start));

				StatusLine statusLine = httpResponse.getStatusLine();
				if (statusLine.getStatusCode() == 200) {
					HttpEntity entity = httpResponse.getEntity();
					String response = EntityUtils.toString(entity, "utf-8");
					PurchaseListenerHandler.log(0, CopyrightNetwork.class.getSimpleName(), response);
					return response;
				}

			} catch (Exception e) {
				PurchaseListenerHandler.logError(CopyrightNetwork.class.getSimpleName(), "network failed", e);
			}
		}
		
		// Reached only after all three attempts fail.
		result = ResultCode.COPYRIGHT_NETWORK_FAIL;
		PurchaseListenerHandler.log(2, CopyrightNetwork.class.getSimpleName(),
				"http response status code =" + result);
		return localCopyright;
	}

	@Override
	public final Boolean verify(RequestInfo requestInfo,
			String content) {
		return false;
	}
	
	@Override
	public final ResultCode getResult() {
		return result;
	}
}
