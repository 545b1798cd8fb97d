/*
 * Stores string values in the keymap table, keyed by entity id, category (stored in the plugin
 * column) and key, using whichever database DbManager currently provides. Each instance fixes its
 * entity id and adds it to every WHERE clause, while defaultInstance is a lazily built shared
 * instance for entity 0. Each operation catches and prints its own exceptions instead of throwing.
 */
package com.nd.smartcan.datalayer.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Key Value 存储MAP，以 plugin + key 作为键，value 作为值
 */
public class KeyValueMap {

	private int mEntityId = 0;
	private String mEntityWc = "";
	
	private final String TABLE = "keymap";
	
	public KeyValueMap(int entityId) {
		mEntityId = entityId;
		mEntityWc = " entity_id=" + entityId;
	}
	
	private static volatile KeyValueMap mDefaultInstance = null;
	/**
	 * Double-checked locking on the volatile field creates the instance once, even under
	 * concurrent first calls.
	 */
	public static KeyValueMap defaultInstance() {
		if (mDefaultInstance == null) {
			synchronized(KeyValueMap.class) {
				if (mDefaultInstance == null) {
					mDefaultInstance = new KeyValueMap(0);
				}
			}
		}
				
		return mDefaultInstance;
	}

	/**
	 * Fetched on each call, so operations follow whichever database DbManager holds at that
	 * moment.
	 */
	private SQLiteDatabase getDb() {
		return DbManager.instance().getDb();
	}
		
	public void del(String key, String category) {
		try {
			String sql = "delete from " + TABLE + " where "+mEntityWc+" and plugin=? and key=?";
			// String.valueOf turns a null key or category into the text "null".
			getDb().execSQL(sql, new Object[]{String.valueOf(category), String.valueOf(key)});
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public boolean exist(String key, String category) {
	    boolean bExist = false;
		try {
		    String sql = "SELECT COUNT(*) FROM " + TABLE + " where "+mEntityWc+" and plugin=? and key=?";
		    Cursor c = getDb().rawQuery(sql, new String[]{String.valueOf(category), String.valueOf(key)});
		    // bExist becomes true when the count is non-zero, and stays false if the query throws.
		    if(c != null && c.moveToFirst() && c.getInt(0) == 0) {
		        c.close();
		    }
		    else {
		        if (c != null) {
		            c.close();
		        }
		        bExist = true;
		    }
		    
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return bExist;
	}
	
	public String get(String key, String category) {
	    String value = "";
		try {
		    String sql = "SELECT value FROM " + TABLE + " where "+mEntityWc+" and plugin=? and key=?";
		    Cursor c = getDb().rawQuery(sql, new String[]{String.valueOf(category), String.valueOf(key)});
		    // Only the first matching row is read. No row or an error yields an empty string, so a
		    // missing key and an empty stored value look the same.
		    if(c != null && c.moveToFirst()) {
		        value = c.getString(0);
		        c.close();
		    }
		    else {
                if (c != null) {
                    c.close();
                }
                value = "";
		    }
		    
		}
		catch(Exception ex) {
			ex.printStackTrace();
			value = "";
		}
		
		return value;
	}
	
	public void set(String key, String category, String value) {
		try {
		    Object[] bindArgs = new Object[]{mEntityId, 
		            category, key, value};
		    // REPLACE INTO inserts the row, or replaces an existing one that clashes on a unique
		    // constraint of the table.
		    String sql = " replace into `" + TABLE + "` (entity_id, plugin, key, value) values (?,?,?,?) ";
            getDb().execSQL(sql, bindArgs);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
