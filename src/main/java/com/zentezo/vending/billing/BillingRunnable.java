/*
 * Runs one billing attempt and routes its outcome either to the purchase callback or back through
 * the Android Message to its handler. The constructor takes a CheckCodeState from msg.obj and
 * reads the callback and product id from it. run builds an AuthChain with a single
 * BillingNetworkTask. It then branches on the chain status: success, a check-code prompt, a
 * password retry, or any other code passed straight to the callback.
 */
package com.zentezo.vending.billing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import app.purchase.PurchaseCallback;
import app.purchase.ResultCode;

import com.zentezo.vending.base.AuthChain;
import com.zentezo.vending.fingerprint.AppIdentity;
import com.zentezo.vending.util.PurchaseListenerHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 类描述: 处理鉴权请求的工作类。
 * </p>
 * 
 * @Filename BillingRunnable.java
 * @Package com.zentezo.vending.billing
 */
public class BillingRunnable implements Runnable {

	/** 回调函数. */
	private PurchaseCallback callback;

	/**
	 * 计费验证状态.
	 */
	private CheckCodeState checkState;

	/**
	 * 鉴权请求对象.
	 */
	private BillingRequest request;
	/**
	 * 应用上下文对象.
	 */
	private Context context;
	/**
	 * 消息对象.
	 */
	private Message message;
	/**
	 * 产品编号.
	 */
	private String productId;

	/**
	 * <p>
	 * 构造器.
	 * </p>
	 * 
	 * @param request
	 *            鉴权请求对象
	 * @param msg
	 *            消息对象
	 * @param ctx
	 *            应用上下文对象
	 */
	public BillingRunnable(final BillingRequest request, final Message msg,
			final Context ctx) {
		this.message = msg;
		// msg.obj must already hold a CheckCodeState with purchase info, or the cast or the calls
		// below fail.
		this.checkState = (CheckCodeState) msg.obj;
		this.callback = checkState.getCallback();
		this.request = request;
		this.context = ctx;
		// The certificate from the content signature serves as the product id passed to verify.
		productId = checkState.getPurchaseInfo().getContentSignature().getCertificate();
	}

	/**
	 * <p>
	 * 执行鉴权请求.
	 * </p>
	 */
	@Override
	public void run() {
		AuthChain authenticationChain = new AuthChain();
		BillingNetworkTask networkTask = new BillingNetworkTask(context,
				message, request.getEnableFlag());
		authenticationChain.addStep(networkTask);
		Boolean result = authenticationChain.runChain(request, productId);

		// May be null when no reply was parsed; the success branch needs a non-null response.
		BillingResponse response = (BillingResponse) authenticationChain
				.getLastResult();

		if (result) {
			Map<String, String> responseMap = new HashMap<String, String>();
			String orderId = response.getSignature();
			responseMap.put("OrderId", orderId);
			// Success and failures alike are reported through onSuccess, with different codes.
			callback.onSuccess(ResultCode.BILL_SUCCEED);
		} else {
			if (authenticationChain.getChainStatus().equals(
					ResultCode.BILL_CHECKCODE_ERROR)) {
				CheckCodeState message = new CheckCodeState();
				BillingResponse billingResponse = (BillingResponse) authenticationChain
						.getLastResult();
				// The license data is base64 text; if decoding fails, the callback gets
				// AUTH_PARSE_FAIL and bright keeps the undecoded bytes.
				byte[] bright = billingResponse.getLicenseData().getBytes();
				try {
					bright = AppIdentity.base64Decode(new String(bright));
				} catch (Exception e) {
					PurchaseListenerHandler.log(1, "BillingThread",
							"base 64 decrypt license file failure." + "code ="
									+ ResultCode.AUTH_PARSE_FAIL);
					callback.onSuccess(ResultCode.AUTH_PARSE_FAIL);
				}
				Bitmap licenseImage = BitmapFactory.decodeByteArray(bright, 0,
						bright.length);
				message.setBitmap(licenseImage);
				// The response's check code becomes the order id, and the request's session id is
				// carried as the check answer.
				message.setOrderId(billingResponse.getCheckCode());
				message.setCheckAnswer(this.request.getSessionId());
				message.setCallback(callback);
				message.setDynamicMark(request.getPayCode());
				message.setRandomPassword(request.getExtraInfo());
				message.setPending(request.isRetried());
				message.setSubscribeNumber(request.getSubscribeNumber());
				message.setCheckRequired(request.isCancelled());
				message.setPurchaseInfo(checkState.getPurchaseInfo());
				message.setPayEnabled(request.isVerified());
				message.setCheckCodeRequired(checkState.getCheckCodeRequired());
				message.succeeded = true;
				// The new state replaces obj on the original Message and is sent to that message's
				// handler.
				this.message.obj = message;
				this.message.sendToTarget();

			} else if (authenticationChain.getChainStatus().equals(
					ResultCode.BILL_PW_FAIL)) {
				// A wrong password reuses the original state, marked retryable, so the handler can
				// prompt again.
				this.checkState.setRetryable(true);
				this.message.obj = this.checkState;
				this.message.sendToTarget();
			} else {
				callback.onSuccess(authenticationChain.getChainStatus());
			}
		}
	}
}
