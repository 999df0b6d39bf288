/*
 * Base for classes that keep license data in SQLite, opening and closing it through a
 * LicenseDbHelper.
 */
package com.zentezo.vending.license;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LicenseDataStore
{
	protected Context context;
	protected LicenseDbHelper dbHelper;
	protected SQLiteDatabase database;

	public LicenseDataStore(Context context)
	{
		this.context = context;
	}

	protected final void openDatabase()
	{
		this.dbHelper = new LicenseDbHelper(this.context);
		this.database = this.dbHelper.getWritableDatabase();
	}

	/**
	 * Needs openDatabase first, since dbHelper is set only there.
	 */
	protected final void closeDatabase()
	{
		this.dbHelper.close();
	}
}
