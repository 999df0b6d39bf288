/*
 * Stores and reads cached authorizations in the auth table of the database inherited from
 * LicenseDataStore, keyed by appid, paycode and imsi. As an auth step, verify calls buildValue to
 * load the cached content and order id, then passes both to AuthUtil.verifyAuth. Before any
 * lookup, getResult gives AUTH_NOT_FOUND and getResponse gives null. Each method opens the
 * database and closes it before it returns.
 */
package com.zentezo.vending.auth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.purchase.ResultCode;

import com.zentezo.vending.base.AuthStep;
import com.zentezo.vending.base.BaseResponse;
import com.zentezo.vending.base.RequestInfo;
import com.zentezo.vending.license.LicenseDataStore;

/**
 * 授权缓存: license_data.db 的 auth 表。作为鉴权步骤时, 取出缓存的授权并用AuthUtil重新校验。
 */
public class AuthCache extends LicenseDataStore implements AuthStep {
	private ResultCode result = ResultCode.AUTH_NOT_FOUND;
	private BaseResponse response;

	public AuthCache(Context context) {
		super(context);
	}

	@Override
	public final ResultCode getResult() {
		return result;
	}

	@Override
	public final BaseResponse getResponse() {
		return response;
	}

	/**
	 * 取出缓存的授权内容; 订单号放入响应的签名
	 */
	@Override
	public final String buildValue(RequestInfo request) {
		openDatabase();
		// The appid column is matched against the request's channel code, so a row saved with a
		// different appId is not found. Only the first row is read; saveAuth deletes before it
		// inserts, which keeps at most one row per key.
		Cursor cursor = database.query("auth", new String[] { "content", "orderId" },
				"appid=? and paycode=? and imsi=?", new String[] { request.getChannelCode(),
						request.getPayCode(), request.getImsi() }, null, null, null);
		if (!cursor.moveToFirst()) {
			cursor.close();
			closeDatabase();
			result = ResultCode.AUTH_NOT_FOUND;
			return null;
		}
		String content = cursor.getString(cursor.getColumnIndex("content"));
		response = new BaseResponse();
		response.setSignature(cursor.getString(cursor.getColumnIndex("orderId")));
		cursor.close();
		closeDatabase();
		return content;
	}

	@Override
	public final Boolean verify(RequestInfo request, String certificate) {
		// A cache miss returns false without calling AuthUtil and leaves result at AUTH_NOT_FOUND.
		// On a hit, result is whatever verifyAuth reports, and only AUTH_SUCCEED counts as
		// verified.
		String license = buildValue(request);
		if (license == null) {
			return false;
		}
		result = AuthUtil.verifyAuth(license, request, certificate, context,
				response.getSignature());
		return result.equals(ResultCode.AUTH_SUCCEED);
	}

	public final void saveAuth(String appId, String payCode, String license, long expireTime,
			long issueTime, String orderId, String imsi) {
		ContentValues values = new ContentValues();
		values.put("appid", appId);
		values.put("paycode", payCode);
		values.put("imsi", imsi);
		values.put("notBefore", issueTime);
		values.put("notAfter", expireTime);
		values.put("orderId", orderId);
		values.put("content", license);
		openDatabase();
		// 每个appid、paycode与imsi只保留一条
		database.delete("auth", "appid=? and paycode=? and imsi=?", new String[] { appId,
				payCode, imsi });
		database.insert("auth", null, values);
		closeDatabase();
	}

	public final void removeAuth(String appId, String payCode, String imsi) {
		openDatabase();
		database.delete("auth", "appid=? and paycode=? and imsi=?", new String[] { appId,
				payCode, imsi });
		closeDatabase();
	}
}
