/*
 * Reads a configuration text stream on a background thread and hands its UTF-8 content to the
 * DbDict bound to a SQLiteDatabase, which updates table definitions from it. shareInstance keeps
 * one cached manager and rebuilds it whenever DbManager's current database is a different object,
 * so the cached dictionary follows the active database.
 */
package com.nd.smartcan.datalayer.db;

import android.database.sqlite.SQLiteDatabase;

import com.nd.smart.commons.util.database.DbDict;
import com.nd.utilities.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DbConfManager {
	
	private static final int READ_BUFFER = 1024;
	
	private DbDict mDict;
	private SQLiteDatabase mDb;
	private static DbConfManager manager;
	
	private DbConfManager(SQLiteDatabase db) { 
		mDb = db;
		mDict = DbDict.getInstance(db);
	}
	
	public static DbConfManager newInstance(SQLiteDatabase db) {
		return new DbConfManager(db);
	}

	/**
	 * Reads the whole stream into memory in 1 KB chunks and decodes it as UTF-8, returning null on
	 * a read error. The stream is closed in every case.
	 */
	final String readFile(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buff = new byte[READ_BUFFER];
        int size = 0;
        try {
			while((size = in.read(buff, 0, READ_BUFFER)) != -1) {
				out.write(buff, 0, size);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
        return null;
	}
	
	public static DbConfManager shareInstance() {
		if(manager == null || manager.mDb != DbManager.instance().getDb()) {
			manager = new DbConfManager(DbManager.instance().getDb());
		}
		return manager;
	}
	
	final void updateTable(String confContent) {
		mDict.updateTableDict(confContent);
	}
	
	public void updateDB(final InputStream in) {
		if(in == null) {
			throw new NullPointerException();
		}
		
        // The work runs off the calling thread, and completion is only logged, so callers cannot
        // tell when the tables have been updated.
        new Thread(new Runnable() {
			
			@Override
			public void run() {
				String content = readFile(in);
				if(content != null) {
					Logger.i(getClass(), "解析出来的数据表结果" + content);
					updateTable(content);
				} else {
					Logger.e(getClass(), "movie table init failed!!!");
				}
			}
		}).start();
    }
}
