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

	private final Application mApp;
	private SQLiteDatabase mDb;

	private DbManager(Application app) {
		mApp = app;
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

	/**
	 * Opened again when SdkManager holds another Application or the database was closed.
	 */
	public static synchronized DbManager instance() {
		Application app = SdkManager.sharedManager().getApp();
		if (sInstance == null || sInstance.mApp != app || !sInstance.mDb.isOpen()) {
			if (sInstance != null && sInstance.mDb.isOpen()) {
				sInstance.mDb.close();
			}
			sInstance = new DbManager(app);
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
		// A table name cannot be a bound parameter; it is quoted as an identifier.
		Cursor c = db.rawQuery("PRAGMA table_info(\"" + table.replace("\"", "\"\"") + "\")", null);
		try {
			int nameIndex = c.getColumnIndex("name");
			while (c.moveToNext()) {
				if (c.getString(nameIndex).equalsIgnoreCase(column)) {
					return true;
				}
			}
			return false;
		} finally {
			c.close();
		}
	}
}
