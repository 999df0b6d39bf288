package com.zentezo.vending.copyright;

import android.content.Context;

import app.purchase.ResultCode;

import com.zentezo.vending.base.AuthStep;
import com.zentezo.vending.base.BaseResponse;
import com.zentezo.vending.base.RequestInfo;
import com.zentezo.vending.util.PurchaseListenerHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CopyrightLocal implements AuthStep {

	private Context context;

	private ResultCode result;
	
	private final String tag = CopyrightLocal.class.getSimpleName();

	public CopyrightLocal(Context context) {
		this.context = context;
		result = ResultCode.COPYRIGHT_SUCCEED;
	}

	@Override
	public final ResultCode getResult() {
		return result;
	}

	@Override
	public final BaseResponse getResponse() {
		return null;
	}

	@Override
	public final String buildValue(RequestInfo requestInfo) {
		InputStream is = context.getClass().getClassLoader().getResourceAsStream("CopyrightDeclaration.xml");
		if (is == null) {
			result = ResultCode.COPYRIGHT_LOCAL_LOADFAILED;
			PurchaseListenerHandler.log(2, tag, "failed to read local copyright." + "code=" + result);
			return null;
		}
		StringBuilder strbuilder = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		try {
			while (reader.ready()) {
				strbuilder.append(reader.readLine());
			}

			reader.close();
		} catch (IOException e) {
			// After a read error the text gathered so far is still returned rather than null, so
			// the factory still tries to parse it.
			result = ResultCode.COPYRIGHT_LOCAL_LOADFAILED;
			PurchaseListenerHandler.log(2, tag, "failed to read local copyright." + "code=" + result);
		}

		PurchaseListenerHandler.log(0, tag, "LOCAL Copyright->" + strbuilder.toString());
		return strbuilder.toString();
	}

	@Override
	public final Boolean verify(RequestInfo requestInfo,
			String content) {
		return null;
	}

}
