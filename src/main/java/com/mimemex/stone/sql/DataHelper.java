/*
 * Reads and deletes AppMessage rows written by MqttService. It answers whether a user has a
 * message for a module, and which task a message belongs to and whether it is a notice. Every
 * instance uses the writable database from MySQLiteHelper.getInstance, held in a static field, so
 * creating any DataHelper resets that field for all instances.
 */
package com.mimemex.stone.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mimemex.stone.PO.WfTodoPO;

/**
 * 
 * 类名：DataHelper @描述： 功能：AppMessage 表的查询与删除.
 */
public class DataHelper {
	private static SQLiteDatabase db;

	public DataHelper(Context context) {
		db = MySQLiteHelper.getInstance(context);
	}

	/**
	 * Closes the database held in the static field, which is the same object getInstance hands to
	 * every other caller.
	 */
	public void Close() {
		if (db != null) {
			db.close();
		}
	}


	public boolean findAppMessage(String taskName, long userID) {

		Cursor cursor = db.rawQuery(
				"select * from " + MySQLiteHelper.TABLE_NAME_APPMESSAGE + " where " + "userID=? and " + "entityName = ?",
				new String[] { userID + "", taskName });

		// Returns true when at least one row matches; the cursor is closed on both paths.
		if (cursor.moveToFirst()) {
			cursor.close();
			return true;

		} else {
			cursor.close();

			return false;
		}

	}

	/**
	 * 方法名： appMessageisNotice() @参数 @param userID 用户ID，按实体、用户和名称查询消息
	 * @返回值类型：WfTodoPO @（非 Javadoc）
	 */
	public WfTodoPO appMessageisNotice(long entityID, long userID, String taskName) {

		// With no match, a fresh WfTodoPO with default fields is returned, never null.
		WfTodoPO wfTodoPO = new WfTodoPO();
		Cursor cursor = db.rawQuery("select * from " + MySQLiteHelper.TABLE_NAME_APPMESSAGE + " where "
				+ "entityID=? and " + "userID = ? and " + "entityName = ?",
				new String[] { entityID + "", userID + "", taskName });

		// Only the first matching row is read.
		if (cursor.moveToFirst()) {

			int isNotice = cursor.getInt(cursor.getColumnIndex("isNotice"));
			wfTodoPO.setNotice(isNotice == 1);
			// messageID, stored as INTEGER, is read as text and parsed to a long.
			long messageID = Long.parseLong(cursor.getString(cursor.getColumnIndex("messageID")));
			wfTodoPO.setTaskID(messageID);

		}
		cursor.close();

		return wfTodoPO;
	}

	public boolean findAppMessageType(long messageID) {
		Cursor cursor = db.rawQuery(
				"select * from " + MySQLiteHelper.TABLE_NAME_APPMESSAGE + " where " + "messageID=? and "
						+ "entityType = ?",
				new String[] { messageID + "", "1" });

		if (cursor.moveToFirst()) {
			cursor.close();
			return true;

		} else {
			cursor.close();

			return false;
		}
	}

	public void delAppMessage(long ID) {
		// The query checks that a row exists, and the delete then removes every row with that
		// messageID.
		Cursor cursor = db.query(MySQLiteHelper.TABLE_NAME_APPMESSAGE, null, "messageID=?", new String[] { ID + "" },
				null, null, null);
		if (cursor.moveToFirst()) {
			db.delete(MySQLiteHelper.TABLE_NAME_APPMESSAGE, "messageID=?", new String[] { ID + "" });
		}
		cursor.close();
	}

}
