/*
 * Opens the app's SQLite database and creates its sysUser and AppMessage tables the first time the
 * file is made. getInstance lazily builds one helper per process and hands out its writable
 * database, which DataHelper and MqttService both use.
 */
package com.mimemex.stone.sql;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper{

	public static final String TABLE_NAME_SYSUSER="sysUser";
	public static final String TABLE_NAME_APPMESSAGE="AppMessage";
	private static final String DB_NAME = "shbx.db";
	private static final int VERSION = 1;
	private static MySQLiteHelper dbUtil;

	public static synchronized SQLiteDatabase getInstance(Context context) {

		// The method is synchronized so two threads cannot both create a helper; the context from
		// the first call is the one kept.
		if (dbUtil == null) {
			dbUtil = new MySQLiteHelper(context);
		}
		// getWritableDatabase returns the same open database on each call and opens it again if it
		// was closed.
		return dbUtil.getWritableDatabase();
	}
	
	public MySQLiteHelper(Context context) {
		this(context, DB_NAME, null, VERSION);
	}
	
	/**
	 * The name and version arguments are ignored; DB_NAME and VERSION are always used.
	 */
	public MySQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DB_NAME, factory, VERSION);
	}
	
	public MySQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
		super(context, DB_NAME, factory, VERSION, errorHandler);
	}
	/**
	 * @param db
	 * @Column id userName userId
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// This runs only when the database file does not exist yet, so editing these statements
		// does not change an existing database.
		db.execSQL("create table "+TABLE_NAME_SYSUSER+
				"(id INTEGER primary key autoincrement,"
				+ "userName text,"
				+ "userID INTEGER)");
		
		db.execSQL("create table " + TABLE_NAME_APPMESSAGE + 
				"(id INTEGER primary key autoincrement," +
				"messageID INTEGER," +
				"entityName text," +
				"entityType TINYINT," +
				"isNotice TINYINT," +
				"entityID INTEGER," +
				"userID INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
