package com.nd.smartcan.datalayer.db;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.utilities.logger.Logger;

import java.io.File;

/**
 * Opens the SDK database once, through DatabaseContext (external storage). Without usable external
 * storage the database is kept in the app's own database directory.
 */
public class DbManager {

	private static final String DB_NAME = "smartcan_datalayer.db";

	private static DbManager sInstance;

	private SQLiteDatabase mDb;

	private DbManager() {
		Application app = SdkManager.sharedManager().getApp();
		try {
			File path = new DatabaseContext(app).getDatabasePath(DB_NAME);
			if (path != null) {
				mDb = SQLiteDatabase.openOrCreateDatabase(path, null);
			}
		} catch (Exception e) {
			Logger.e(DbManager.class, "external database failed: " + e.getMessage());
		}
		if (mDb == null) {
			mDb = app.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		}
	}

	public static synchronized DbManager instance() {
		if (sInstance == null) {
			sInstance = new DbManager();
		}
		return sInstance;
	}

	public SQLiteDatabase getDb() {
		return mDb;
	}

	public boolean existTable(String tableName) {
		Cursor c = mDb.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
				new String[] { String.valueOf(tableName) });
		try {
			return c.moveToFirst() && c.getInt(0) > 0;
		} finally {
			c.close();
		}
	}

	public static boolean existColumn(SQLiteDatabase db, String table, String column) {
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM pragma_table_info(?) WHERE name=? COLLATE NOCASE",
				new String[] { String.valueOf(table), String.valueOf(column) });
		try {
			return c.moveToFirst() && c.getInt(0) > 0;
		} finally {
			c.close();
		}
	}
}
