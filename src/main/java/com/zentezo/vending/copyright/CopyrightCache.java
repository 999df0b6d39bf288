package com.zentezo.vending.copyright;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.purchase.ResultCode;

import com.zentezo.vending.base.AuthStep;
import com.zentezo.vending.base.BaseResponse;
import com.zentezo.vending.base.RequestInfo;
import com.zentezo.vending.license.LicenseDataStore;

public class CopyrightCache extends LicenseDataStore implements AuthStep {
	private Context context3;
	/**
	 * Null until a lookup finds no row; a successful read leaves it unchanged.
	 */
	private ResultCode lastResult;
	private final String tag = CopyrightCache.class.getSimpleName();

	public CopyrightCache(Context context) {
		super(context);
		context3 = context;
	}

	@Override
	public final ResultCode getResult() {
		return lastResult;
	}

	@Override
	public final BaseResponse getResponse() {
		return null;
	}

	@Override
	public final String buildValue(RequestInfo requestInfo) {
		openDatabase();
		// The request's channel code is matched against the appid column and its IMSI against
		// imsi; only the first matching row is read.
		Cursor cursor = database.query("copyright",
				new String[] { "content" }, "appid=? and imsi=?",
				new String[] { requestInfo.getChannelCode(),
						requestInfo.getImsi() }, null, null, null);
		cursor.moveToFirst();
		// An empty result closes the cursor and the database before returning null, so the factory
		// moves on to the next source.
		if (cursor.getCount() == 0) {

			cursor.close();
			closeDatabase();
			lastResult = ResultCode.COPYRIGHT_NOT_FOUND;
			return null;
		}

		String content = cursor.getString(cursor.getColumnIndex("content"));
		cursor.close();
		closeDatabase();
		return content;
	}

	@Override
	public final Boolean verify(RequestInfo requestInfo, String string) {
		return false;
	}

	public final void saveCopyright(String code, String copyright, String imsi) {
		ContentValues values = new ContentValues();
		values.put("imsi", imsi);
		values.put("appid", code);
		values.put("content", copyright);
		openDatabase();
		// Deleting the old row first means this method leaves at most one row per app id and IMSI
		// pair.
		database.delete("copyright", "appID = ? and imsi = ?", new String[] {
				code, imsi });
		database.insert("copyright", null, values);
		closeDatabase();
	}
}
