package com.zentezo.vending.copyright;

import android.content.Context;

import app.purchase.ResultCode;

import com.zentezo.vending.base.AuthStep;
import com.zentezo.vending.util.NetworkUtil;
import com.zentezo.vending.util.PurchaseListenerHandler;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CopyrightFactory {
	private Context context;
	/**
	 * Holds the declaration from the most recent attempt. checkCopyright returns it, so a non-null
	 * value alone does not mean the check passed.
	 */
	private CopyrightDeclaration cachedDeclaration;
	private List sources;
	private static ResultCode lastResult = ResultCode.COPYRIGHT_SUCCEED;
	private final String tag = CopyrightFactory.class.getSimpleName();

	public CopyrightFactory(Context context) {
		// The order here sets lookup priority: cached text first, network last.
		sources = new LinkedList();
		sources.add(new CopyrightCache(context));
		sources.add(new CopyrightLocal(context));
		sources.add(new CopyrightNetwork(context));

		this.context = context;
		cachedDeclaration = null;
	}

	/**
	 * @return false if the last copyright check failed validation, true
	 *         otherwise.
	 */
	public static Boolean isCopyrightValid() {
		return lastResult.equals(ResultCode.COPYRIGHT_VALIDATE_FAIL) ? false
				: true;
	}

	public CopyrightDeclaration checkCopyright(CopyrightRequest requestInfo) {
		String cert = NetworkUtil.getCertificate();
		Iterator iterator = sources.iterator();
		while (iterator.hasNext()) {
			AuthStep source = (AuthStep) iterator.next();
			// A failing source just moves the loop on; if all three fail, lastResult holds the
			// network source's failure code.
			if (!validateCopyright(requestInfo, source, cert))
				continue ;
			
			if (source instanceof CopyrightNetwork) {
			}

			break;
		}
		return cachedDeclaration;
	}

	private Boolean validateCopyright(CopyrightRequest requestInfo,
			AuthStep step, String localCert) {
		String channelCode = requestInfo.getChannelCode();
		String prohase = step.buildValue(requestInfo);
		// A null text means the source itself failed, so its own result code becomes the factory's
		// result.
		if (prohase == null) {
			lastResult = step.getResult();
			PurchaseListenerHandler.log(2, tag, " read copyright failed."
					+ "code=" + lastResult);
			
			return false;
		}
		try {
			cachedDeclaration = CopyrightParser.parseDeclaration(
					prohase.getBytes(), "utf-8");
		} catch (Exception e) {
			lastResult = ResultCode.COPYRIGHT_PARSE_FAIL;
			PurchaseListenerHandler.logError(tag, "copyright parse failed."
					+ "code=" + lastResult, e);
			return false;
		}

		if (cachedDeclaration == null) {
			lastResult = ResultCode.COPYRIGHT_NOT_FOUND;
			PurchaseListenerHandler.log(2, tag, "copyright is null."
					+ "code=" + lastResult);
			return false;
		}

		// 版权验证
		if (!CopyrightUtil.verifyCopyright(prohase, cachedDeclaration, localCert)) {
			// The declaration is cleared when the signatures fail.
			cachedDeclaration = null;
			lastResult = ResultCode.COPYRIGHT_VALIDATE_FAIL;

			PurchaseListenerHandler.log(2, tag, "copyright verify failed, " + "code=" + lastResult);
			return false;
		}
		
		PurchaseListenerHandler.log(1, tag, "Copyright validate success");

		// The declared APPID must equal the request's channel code or the literal 100000000000.
		if (!cachedDeclaration.getAppId().equals(channelCode) && !cachedDeclaration.getAppId().equals("100000000000")) {
			lastResult = ResultCode.COPYRIGHT_VALIDATE_FAIL;
			PurchaseListenerHandler.log(2, tag, "appid not same: " + channelCode 
							+ " - " + cachedDeclaration.getContentSignature().getSignature());
			return false;
		}

		// 若是本地或者网络获取的版权则缓存
		if (step instanceof CopyrightNetwork || step instanceof CopyrightLocal) {
			CopyrightCache cCache = new CopyrightCache(context);
			cCache.saveCopyright(channelCode, prohase, requestInfo.getImsi());
		}

		lastResult = ResultCode.COPYRIGHT_SUCCEED;
		return true;
	}

	public static ResultCode getLastResult() {
		return lastResult;
	}

}
