package com.mimemex.stone.util;

import android.os.Looper;
import android.util.Log;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Runs an INSERT/UPDATE/DELETE or EXEC statement on the company database. No caller reads a
 * result: called on the main thread it runs on a new worker thread (network is not allowed
 * there), called from a worker thread it runs at once.
 */
public class ContentSQL {
	private static final String TAG = "ContentSQL";

	public void InUpDe(final String sql) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					execute(sql);
				}
			}).start();
		} else {
			execute(sql);
		}
	}

	private static void execute(String sql) {
		Connection conn = null;
		try {
			Class.forName(GlobalVars.driverName);
			conn = DriverManager.getConnection(GlobalVars.dbURL, GlobalVars.Name, GlobalVars.Pwd);
			Statement stmt = conn.createStatement();
			stmt.execute(sql);
			stmt.close();
		} catch (Exception e) {
			Log.e(TAG, "failed: " + sql, e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					// ignored
				}
			}
		}
	}
}
