package com.zentezo.vending.license;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zentezo.vending.util.PurchaseListenerHandler;

public class LicenseDbHelper extends SQLiteOpenHelper
{
	private static final String DB_NAME = "license_data.db";
	/**
	 * Raising this makes onUpgrade drop every stored row on installed copies.
	 */
	private static final int DB_VERSION = 2;

	public LicenseDbHelper(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		StringBuilder sql = new StringBuilder();
		sql.append("create table ");
		sql.append("copyright");
		sql.append(" (");
		sql.append("_id integer primary key autoincrement, ");
		sql.append("appid text not null, ");
		sql.append("imsi text not null, ");
		sql.append("content text not null");
		sql.append(")");

		db.execSQL(sql.toString());

		sql = new StringBuilder();
		sql.append("create table ");
		sql.append("auth");
		sql.append(" (");
		sql.append("_id integer primary key autoincrement, ");
		sql.append("appid text not null, ");
		sql.append("paycode text not null, ");
		sql.append("imsi text not null, ");
		// notBefore may be null while notAfter is required, so each row has an end time but may
		// lack a start time.
		sql.append("notBefore INTEGER, ");
		sql.append("notAfter INTEGER not null, ");
		sql.append("orderId text,");
		sql.append("content text not null");
		sql.append(")");

		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		PurchaseListenerHandler.log(1, "DatabaseHelper", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
		// Tables are dropped rather than migrated, so no data survives a version change.
		db.execSQL("DROP TABLE IF EXISTS " + "auth");
		db.execSQL("DROP TABLE IF EXISTS " + "copyright");
		onCreate(db);
	}
}
