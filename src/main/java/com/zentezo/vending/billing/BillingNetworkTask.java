/*
 * Sends one billing request over HTTP and turns the server's reply into a ResultCode for an
 * authentication chain. buildValue signs the request, with the phone SDK or the pad SDK depending
 * on useMobileSign, and builds the XML body. It posts the body up to three times, and parses a 200
 * reply into the response field. verify calls buildValue, then maps the parsed result code to a
 * ResultCode, and on "0" checks the license XML through AuthUtil. Both methods write resultCode
 * and response, so getResult and getResponse only reflect a request after verify has run.
 */
package com.zentezo.vending.billing;

import android.content.Context;
import android.os.Message;

import com.zentezo.vending.auth.AuthUtil;
import com.zentezo.vending.base.AuthStep;
import com.zentezo.vending.base.BaseResponse;
import com.zentezo.vending.base.CountdownHandler;
import com.zentezo.vending.base.RequestInfo;
import com.zentezo.vending.util.NetworkUtil;
import com.zentezo.vending.util.PurchaseListenerHandler;
import com.renlelio.wlan.MMClientSDK_ForPad;
import com.renlelio.wlan.SignView;
import com.renlelio.wlan.phone.MMClientSDK_ForPhone;

import app.purchase.ResultCode;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * <p>
 * 类描述: 处理鉴权请求的网络连接工作。
 * </p>
 * 
 * @Filename BillingNetworkTask.java
 * @Package com.zentezo.vending.billing
 */
public class BillingNetworkTask implements AuthStep {

	/**
	 * 错误码.
	 */
	private ResultCode resultCode = ResultCode.BILL_SUCCEED;
	/**
	 * 鉴权响应对象.
	 */
	private BillingResponse response;
	/**
	 * 上下文对象.
	 */
	private Context context;
	/**
	 * 消息对象.
	 */
	private Message message;
	/**
	 * 移动签名标记 true为手机 ,false不是手机.
	 */
	private Boolean useMobileSign = true;

	/**
	 * <p>
	 * 构造器.
	 * </p>
	 * 
	 * @param arg
	 *            上下文对象
	 * @param msg
	 *            消息对象
	 * @param isMobile
	 *            移动签名标记
	 */
	public BillingNetworkTask(Context arg, Message msg, Boolean isMobile) {
		this.context = arg;
		this.message = msg;
		// useMobileSign is unboxed by buildValue's if, so a null flag must not be passed here.
		this.useMobileSign = isMobile;
	}

	/**
	 * <p>
	 * 获取错误码.
	 * </p>
	 * 
	 * @return 错误码
	 */
	@Override
	public final ResultCode getResult() {
		// Stays BILL_SUCCEED until buildValue or verify records a failure or an auth outcome.
		return resultCode;
	}

	/**
	 * <p>
	 * 校验鉴权,并返回是否鉴权成功.
	 * </p>
	 * 
	 * @param request
	 *            鉴权请求
	 * @param productId
	 *            产品编号
	 * @return 是否鉴权成功
	 */
	@Override
	public final Boolean verify(RequestInfo request, String productId) {
		// Only an AUTH_SUCCEED from verifyAuth turns this true; every other path returns false.
		boolean result = false;
		BillingRequest authRequest = (BillingRequest) request;
		// A null or empty body means buildValue has already set resultCode (network, sign,
		// serialize or parse failure), so verify leaves it untouched and returns false.
		String data = buildValue(authRequest);
		if (data != null && data.length() != 0) {
			PurchaseListenerHandler.log(0, "BillingNetwork",
					"billing code: " + response.getResultCode());
			if ("0".equals(response.getResultCode())) {
				// The license XML is extracted from the raw body string, not from the parsed
				// response object.
				String res = AuthUtil.extractAuthXml(data);
				if (res != null && res.length() != 0) {
					// verifyAuth decides the final code using the signature from the parsed
					// response.
					resultCode = AuthUtil.verifyAuth(res, authRequest,
							productId, context, response.getSignature());
					if (resultCode.equals(ResultCode.AUTH_SUCCEED)) {
						result = true;
					} else {
						result = false;
					}
				} else {
					PurchaseListenerHandler.log(2, "BillingNetwork",
							"no license file");
					resultCode = ResultCode.AUTH_PARSE_FAIL;
				}
			} else if ("1".equals(response.getResultCode())) {
				resultCode = ResultCode.BILL_CHECKCODE_ERROR;
			} else if ("36".equals(response.getResultCode())) {
				// BillingRunnable answers BILL_PW_FAIL by marking its CheckCodeState retryable and
				// sending it back.
				resultCode = ResultCode.BILL_PW_FAIL;
			} else if ("14".equals(response.getResultCode())) {
				try {
					// For code "14" the phone SDK's stored certificate is destroyed first; an
					// exception is only printed, so BILL_INVALID_USER is still set.
					MMClientSDK_ForPhone.DestorySecCert(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				resultCode = ResultCode.BILL_INVALID_USER;
			} else if ("13".equals(response.getResultCode())) {
				resultCode = ResultCode.BILL_INTERNAL_FAIL;
			} else if ("11".equals(response.getResultCode())) {
				resultCode = ResultCode.BILL_INVALID_SESSION;
			} else if ("12".equals(response.getResultCode())) {
				resultCode = ResultCode.BILL_CSSP_BUSY;
			} else if ("15".equals(response.getResultCode())) {
				resultCode = ResultCode.BILL_INVALID_APP;
			} else if ("16".equals(response.getResultCode())) {
				resultCode = ResultCode.BILL_LICENSE_ERROR;
			} else if ("17".equals(response.getResultCode())) {
				resultCode = ResultCode.BILL_INVALID_SIGN;
			} else if ("18".equals(response.getResultCode())) {
				resultCode = ResultCode.BILL_NO_ABILITY;
			} else if ("19".equals(response.getResultCode())) {
				resultCode = ResultCode.BILL_NO_APP;
			} else if ("101".equals(response.getResultCode())) {
				resultCode = ResultCode.BILL_NO_BUSINESS;
			} else if ("42".equals(response.getResultCode())) {
				resultCode = ResultCode.BILL_DYMARK_ERROR;
			} else if ("38".equals(response.getResultCode())) {
				resultCode = ResultCode.BILL_SMSCODE_ERROR;
			} else {
				// A code not matched above, including a null result code string since equals never
				// matches null, lands here.
				PurchaseListenerHandler.log(2, "BillingNetwork",
						"unknown error code: " + response.getResultCode());
				resultCode = ResultCode.BILL_UNDEFINED_ERROR;
				result = false;
			}
		}
		return result;
	}

	/**
	 * <p>
	 * 获取鉴权响应对象.
	 * </p>
	 * 
	 * @return 鉴权响应对象
	 */
	@Override
	public final BaseResponse getResponse() {
		// Null until buildValue has parsed a 200 reply.
		return response;
	}

	/**
	 * <p>
	 * 发送鉴权请求
	 * </p>
	 * 
	 * @param request
	 *            鉴权请求体
	 * @return 请求结果
	 */
	@Override
	public final String buildValue(RequestInfo request) {
		// This local BillingRequest shadows the Message field of the same name.
		BillingRequest message = (BillingRequest) request;
		HttpClient client = NetworkUtil.createHttpClient(context);

		if (client == null) {
			resultCode = ResultCode.BILL_NETWORK_FAIL;
			PurchaseListenerHandler.log(2, "BillingNetwork",
					"network failed,HttpClient is null." + "code="
							+ resultCode);
			return null;
		} else {
			// The same HttpPost is reused on every attempt; setEntity replaces the body each time.
			HttpPost post = new HttpPost(NetworkUtil.getTrustUrl(context));
			HttpResponse response = null;
			String responseStr = null;
			// Becomes 1 only once a 200 reply has been read, which also breaks the loop.
			int flag = 0;
			// Each attempt re-signs and rebuilds the body. A thrown exception or non-200 status
			// moves on to the next try, while sign or serialize failures return at once. Example:
			// an exception, then a 500, then a 200 ends the loop at i = 2 with flag 1.
			for (int i = 0; i < 3; i++) {
				if (useMobileSign) {
					try {
						SignView signView = MMClientSDK_ForPhone.SIDSign(
								message.getChannelCode(), null);
						message.setSignView(signView);
						// A nonzero signing result means failure; the phone path stores the
						// SignView before checking it.
						if (signView.getResult() != 0) {
							resultCode = ResultCode.BILL_INVALID_SIDSIGN;
							PurchaseListenerHandler.log(2,
									"BillingNetwork",
									"mobile create sidsignature failed."
											+ "code=" + resultCode);
							return null;
						}
					} catch (Exception e) {
						resultCode = ResultCode.BILL_INVALID_SIDSIGN;
						PurchaseListenerHandler.log(2,
								"BillingNetwork",
								"mobile create sidsignature exception."
										+ "code=" + resultCode);
						return null;
					}
				} else {
					CountdownHandler.remainingSeconds = 0;
					SignView signViews = MMClientSDK_ForPad.sidSign_PAD(
							message.getChannelCode(), null, null, null);
					if (signViews.getResult() != 0) {
						resultCode = ResultCode.BILL_INVALID_SIDSIGN;
						PurchaseListenerHandler.log(2, "BillingNetwork",
								"pad create sidsignature failed." + "code="
										+ resultCode);
						return null;
					}
					// On the pad path the SignView is stored only after its result was checked.
					message.setSignView(signViews);
				}
				String requestBodyStr = null;
				try {
					// BillingRequest.toString builds the XML and returns null on failure after
					// recording its own result code, which is copied here.
					requestBodyStr = message.toString();
					if (requestBodyStr == null) {
						resultCode = message.getResultCode();
						PurchaseListenerHandler.log(2, "BillingNetwork",
								"create request failed." + "code=" + resultCode);
						return null;
					}
				} catch (Exception e) {
					resultCode = message.getResultCode();
					PurchaseListenerHandler.logError("BillingNetwork",
							"failed to make bill request" + resultCode, e);
					return null;
				}
				StringEntity se = null;
				try {
					se = new StringEntity(requestBodyStr);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					resultCode = ResultCode.BILL_SDK_ERROR;
					return null;
				}
				post.setEntity(se);
				try {
					long t1 = System.currentTimeMillis();
					response = client.execute(post);
					long t2 = System.currentTimeMillis();
					PurchaseListenerHandler.log(0, "BillingNetwork",
							"Bill Req/Resp Time: " + (t2 - t1));
					// Other status codes fall through to the next attempt without a log line.
					if (response.getStatusLine().getStatusCode() == 200) {
						responseStr = EntityUtils.toString(
								response.getEntity(), "utf-8");
						PurchaseListenerHandler.log(0, "BillingNetwork",
								responseStr);
						flag = 1;
						break;
					}
				} catch (Exception e) {
					PurchaseListenerHandler.logError("BillingNetwork",
							"network failed.http excepiton", e);
				}
			}
			// Reached after three attempts without a 200 reply.
			if (flag == 0) {// 连接失败
				resultCode = ResultCode.BILL_NETWORK_FAIL;
				PurchaseListenerHandler
						.log(2, "BillingNetwork",
								"http response status code is " + resultCode);
				return null;
			}
			// A 200 reply with an empty body is also treated as a network failure.
			if (responseStr == null || responseStr.length() == 0) {
				resultCode = ResultCode.BILL_NETWORK_FAIL;
				PurchaseListenerHandler.log(2, "BillingNetwork",
						"cannot read order response." + "code =" + resultCode);
				return null;
			}
			try {
				// The parsed object feeds verify and getResponse; the raw string is returned so
				// verify can extract the license XML.
				this.response = BillingResponseParser.parse(responseStr.getBytes());
				return responseStr;
			} catch (Exception e) {
				resultCode = ResultCode.BILL_PARSE_FAIL;
				PurchaseListenerHandler.logError("BillingNetwork",
						"billing response parse failed." + "code=" + resultCode,
						e);
				return null;
			}
		}
	}
}
