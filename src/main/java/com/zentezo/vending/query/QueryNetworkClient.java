/*
 * Runs the network step of an authorization chain: buildValue signs the request with the phone or
 * pad SDK, serializes it to XML, posts it to the trust URL with up to three attempts, and parses
 * the reply into a QueryResponse. verify calls buildValue, maps the reply's return code to a
 * ResultCode, and checks the embedded license only for codes 0 and 100. The result and response
 * fields are shared between the methods. Each failure path sets result before returning, so
 * getResult and getResponse report what the last call left there.
 */
package com.zentezo.vending.query;

import static com.zentezo.vending.util.PurchaseListenerHandler.log;
import static com.zentezo.vending.util.PurchaseListenerHandler.logError;

import android.content.Context;

import app.purchase.ResultCode;

import com.zentezo.vending.auth.AuthRequest;
import com.zentezo.vending.auth.AuthUtil;
import com.zentezo.vending.base.AuthStep;
import com.zentezo.vending.base.BaseResponse;
import com.zentezo.vending.base.RequestInfo;
import com.zentezo.vending.util.NetworkUtil;
import com.renlelio.wlan.MMClientSDK_ForPad;
import com.renlelio.wlan.SignView;
import com.renlelio.wlan.phone.MMClientSDK_ForPhone;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class QueryNetworkClient implements AuthStep {
	private Context context;
	/**
	 * Starts as QUERY_SUCCEED, so getResult reports success until verify or buildValue overwrites
	 * it.
	 */
	private ResultCode result = ResultCode.QUERY_SUCCEED;
	/**
	 * Stays null until buildValue parses a reply; verify reads it only after buildValue returned a
	 * non-empty string.
	 */
	private QueryResponse response;

	public QueryNetworkClient(Context context) {
		this.context = context;
	}

	@Override
	public final ResultCode getResult() {
		return result;
	}

	@Override
	public final Boolean verify(RequestInfo request, String key) {
		// verify relies on buildValue to fill response; a null or empty value means buildValue has
		// already stored the failure code.
		String value = buildValue(request);
		if (value == null || value.length() == 0) {
			return false;// result has been set in sendRequest method
		}

		// parseInt throws if the parsed ReturnCode text is not a decimal integer.
		int resultCode = Integer.parseInt(response.getResultCode());
		// Only codes 0 and 100 lead to license checking, and the license XML is extracted from the
		// raw reply text, not from the parsed object.
		if (resultCode == 0 || resultCode == 100) {
			String authResult = AuthUtil.extractAuthXml(value);
			if (authResult == null || authResult.length() == 0) {
				result = ResultCode.QUERY_PARSE_FAIL;
				log(2, "QueryNetwork", "no license file.code="
						+ result);
				return false;
			}

			// verifyAuth's code becomes this step's result, and only AUTH_SUCCEED yields true.
			result = AuthUtil.verifyAuth(authResult, request, key, context,
					response.getSignature());

			return (result.equals(ResultCode.AUTH_SUCCEED)) ? true : false;
		}

		// Each known failure code maps to its own ResultCode and verify returns false; for
		// example, 2 gives QUERY_NOT_FOUND.
		if (resultCode == 1) {
			result = ResultCode.QUERY_FROZEN;
		} else if (resultCode == 2) {
			result = ResultCode.QUERY_NOT_FOUND;
		} else if (resultCode == 5) {
			result = ResultCode.QUERY_PAYCODE_ERROR;
		} else if (resultCode == 11) {
			result = ResultCode.QUERY_NO_AUTHORIZATION;
		} else if (resultCode == 12) {
			result = ResultCode.QUERY_CSSP_BUSY;
		} else if (resultCode == 13) {
			result = ResultCode.QUERY_OTHER_ERROR;
		} else if (resultCode == 14) {
			// Code 14 also destroys the security certificate for the current device kind. Any
			// exception is swallowed so that QUERY_INVALID_USER is still set.
			try {
				if (request.getEnableFlag()) {
					MMClientSDK_ForPhone.DestorySecCert(null);
				} else {
					MMClientSDK_ForPad.DestorySecCert(null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			result = ResultCode.QUERY_INVALID_USER;
		} else if (resultCode == 15) {
			result = ResultCode.QUERY_INVALID_APP;
		} else if (resultCode == 16) {
			result = ResultCode.QUERY_LICENSE_ERROR;
		} else if (resultCode == 17) {
			result = ResultCode.QUERY_INVALID_SIGN;
		} else if (resultCode == 18) {
			result = ResultCode.QUERY_NO_ABILITY;
		} else if (resultCode == 19) {
			result = ResultCode.QUERY_NO_APP;
		} else {
			// Any unlisted code, such as 3 or 20, ends here as AUTH_UNDEFINED_ERROR.
			result = ResultCode.AUTH_UNDEFINED_ERROR;
			log(2, "QueryNetwork", "unknown error code: "
					+ result);
		}

		return false;
	}

	@Override
	public final String buildValue(RequestInfo request) {

		// Without a client no attempt is made at all.
		HttpClient httpClient = NetworkUtil.createHttpClient(context);
		if (httpClient == null) {
			result = ResultCode.QUERY_NETWORK_FAIL;
			return null;
		}

		SignView signValue;
		String requestStr = null;
		Boolean success = false;
		// One HttpPost is reused for every attempt, and its entity is replaced each time round.
		HttpPost httpPost = new HttpPost(NetworkUtil.getTrustUrl(context));
		StringEntity requestData = null;
		String responseStr = null;

		// Each of the up to three attempts signs and rebuilds the request again, so it carries a
		// fresh timestamp and signature. Only an HTTP 200 leaves the loop early; a different
		// status or an exception moves on to the next attempt.
		for (int i = 0; i < 3; i++) {
			// 0.make sign
			if (request.getEnableFlag()) {
				// The enable flag selects the phone SDK. A nonzero sign result destroys the
				// certificate and aborts buildValue with no retry.
				try {
					signValue = MMClientSDK_ForPhone.SIDSign(
							request.getChannelCode(), null);

					if (signValue.getResult() != 0) {
						MMClientSDK_ForPhone.DestorySecCert(null);
						result = ResultCode.QUERY_INVALID_SIDSIGN;
						log(2, "QueryNetwork",
								"mobile failed to make sidSignature.code=" + result);
						return null;
					}
					request.setSignView(signValue);
				} catch (Exception e) {
					result = ResultCode.QUERY_INVALID_SIDSIGN;
					log(2, "QueryNetwork",
							"mobile failed to make sidSignature.code=" + result);
					return null;
				}
			} else {
				// Pad path: a sign failure also destroys the certificate and aborts with no retry.
				signValue = MMClientSDK_ForPad.sidSign_PAD(
						request.getChannelCode(), null, null, null);
				if (signValue.getResult() != 0) {
					try {
						MMClientSDK_ForPad.DestorySecCert(null);
					} catch (Exception e) {
						e.printStackTrace();
					}
					result = ResultCode.QUERY_INVALID_SIDSIGN;
					log(2, "QueryNetwork",
							"pad failed to make sidSignature.code=" + result);
					return null;
				} else {
					request.setSignView(signValue);
				}
			}

			// 1. make request
			try {
				// The request must be a QueryRequest; its toString builds the XML and reads the
				// SignView that was just set.
				requestStr = ((QueryRequest)request).toString();
				if (requestStr == null) {
					result = ((AuthRequest)request).getStatus();
					log(2, "QueryNetwork",
							"failed to make query request.code=" + result);
					return null;
				}
				log(0, "QueryNetwork", "Query request : code = " + requestStr);
			} catch (Exception e) {
				// On an exception, the code stored in the request's own result field is reported.
				result = ((QueryRequest)request).getResult();
				logError("QueryNetwork",
						"failed to make query request.exception.code=" + result, e);
				return null;
			}

			try {
				requestData = new StringEntity(requestStr);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				result = ResultCode.AUTH_SDK_ERROR;
				return null;
			}

			log(0, "QueryNetwork", requestStr);

			// 2.build http request
			httpPost.setEntity(requestData);

			// 3.execute request
			try {
				long b = System.currentTimeMillis();
				HttpResponse response = httpClient.execute(httpPost);
				log(0, "QueryNetwork", "Query Req/Resp Time: " + (System.currentTimeMillis() - b));

				// 4.read response
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					// The body is decoded as UTF-8 and the retry loop stops.
					responseStr = EntityUtils.toString(response.getEntity(),
							"utf-8");
					log(0, "QueryNetwork", "response:" + responseStr);

					success = true;

					break;
				}
			} catch (Exception e) {
				// The attempt failed, but the loop still goes on, and a later attempt may succeed.
				result = ResultCode.QUERY_NETWORK_FAIL;
				logError("QueryNetwork", "query network failed.code" + result, e);
			}
		}

		// Reached when all three attempts failed to get a 200.
		if (!success) {
			result = ResultCode.QUERY_NETWORK_FAIL;
			log(2, "QueryNetwork",
					"http response status code is " + result);
			return null;
		}

		if (responseStr == null) {
			result = ResultCode.QUERY_NETWORK_FAIL;
			log(2, "QueryNetwork",
					"cannot read authorization response.code =" + result);
			return null;
		}

		try {
			// The parsed reply is kept for verify and getResponse, while the raw string is
			// returned so that verify can extract the license from it.
			response = ResponseParser.parse(responseStr.getBytes(), "utf-8");
			log(0, "QueryNetwork", "Query response: code = " + requestStr);
		} catch (Exception e) {
			logError("QueryNetwork", "parse failed", e);
			result = ResultCode.QUERY_PARSE_FAIL;
			return null;
		}

		return responseStr;
	}

	@Override
	public final BaseResponse getResponse() {
		return response;
	}
}
