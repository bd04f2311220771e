/*
 * Creates and versions the local pay2.db database, which holds pushed messages and cart items.
 * SQLiteOpenHelper calls onCreate only when the file does not exist yet, and onUpgrade when
 * DATABASE_VERSION is higher than the stored version.
 */
package com.cyretra.pay2.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "pay2.db";
	/**
	 * Raising this value runs onUpgrade on existing installs, which drops both tables along with
	 * their rows.
	 */
	private static final int DATABASE_VERSION = 1;

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL("create table tbl_fcm_message (id integer primary key autoincrement, date_time text, message text, title text, icon text, sender text)");
		// Every cart column is text, so ids, prices and quantities are stored and returned as
		// strings.
		database.execSQL("create table tbl_cart (autoid integer primary key autoincrement, dbitem_id text, dbitemname text, dbitemdescription text, dbitemimage text, dbitemprice text, dbitemtaxrate text, dbbaseunit text, dbbaseqty text, dbcategory_id text, dbcartqty text, dbextra1 text, dbextra2 text, dbextra3 text, dbextra4 text, dbbrand text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists tbl_fcm_message");
		db.execSQL("drop table if exists tbl_cart");
		onCreate(db);
	}
}
