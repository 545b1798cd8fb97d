/*
 * Keeps SQLite tables and indexes in step with JSON descriptions, using two bookkeeping tables:
 * table_dict, which stores each table's column JSON and version, and index_dict, which stores each
 * index's table, columns and version. updateTableDict splits a JSON array into table descriptions
 * and passes each one to updateTable. updateTable compares the incoming version with the stored
 * one. It creates or alters the table only when the table is unrecorded or the new version is
 * higher, and it writes the dictionary row only after that succeeds. Each column entry is a list
 * {name, type, default} or {"primary key", key columns}. A primary-key change rebuilds the whole
 * table.
 */
package com.nd.smart.commons.util.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.nd.utilities.language.Json2Std;
import com.nd.utilities.language.MapHelper;
import com.nd.utilities.language.StringUtils;
import com.nd.utilities.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class DbDict {

	/**
	 * Database that every statement runs on, read through getDb(); the public constructor sets it
	 * before chkTable runs.
	 */
	private SQLiteDatabase mDb;
	/**
	 * Instance cached by getInstance.
	 */
	private static DbDict mInstance = null;

	private DbDict() {
		chkTable();
	}

	/**
	 * Creates table_dict and index_dict if they are absent, so later dictionary queries find them.
	 */
	public DbDict(SQLiteDatabase db) {
		mDb = db;
		chkTable();
	}

	public static synchronized DbDict getInstance(SQLiteDatabase db) {
		// Compares by reference, so passing a different SQLiteDatabase object replaces the cached
		// instance.
		if (mInstance == null || mInstance.mDb != db) {
			mInstance = new DbDict(db);
		}
		return mInstance;
	}

	/**
	 * Diffs the new schema against the schema recorded in table_dict, not the live table, matching
	 * entries on element 0. Example: old [[id,int,0],[name,varchar,""]] and new
	 * [[id,int,0],[name,text,""],[age,int,0]] put name in the changed list and age in the added
	 * list. Returns false at the first failure and true otherwise.
	 */
	private boolean alterTable(String tableName, List<List<Object>> newTableSchema) {

		boolean alterSuccess = false;

		// Empty when the table has no dictionary row or its JSON fails to parse; every new entry
		// then counts as added.
		List<List<Object>> oldTableSchema = dictForTable(tableName);

		// 要添加的字段
		List<List<Object>> _addArray = new ArrayList<List<Object>>();

		// 要修改的字段
		List<List<Object>> _AlterArray = new ArrayList<List<Object>>();

		// 要删除的字段
		List<List<Object>> _delArray = new ArrayList<List<Object>>();

		for (int i = 0; i < newTableSchema.size(); i++) {
			boolean add = true;
			for (int j = 0; j < oldTableSchema.size(); j++) {
				if (newTableSchema.get(i).get(0).equals(oldTableSchema.get(j).get(0))) {
					if (!newTableSchema.get(i).get(1).equals(oldTableSchema.get(j).get(1))) {
						_AlterArray.add(newTableSchema.get(i));
					}
					add = false;
					break;
				}
			}
			if (add) {
				_addArray.add(newTableSchema.get(i));
			}
		}

		for (int i = 0; i < oldTableSchema.size(); i++) {
			boolean del = true;
			for (int j = 0; j < newTableSchema.size(); j++) {
				if (oldTableSchema.get(i).get(0).equals(newTableSchema.get(j).get(0))) {
					del = false;
					break;
				}
			}
			if (del) {
				_delArray.add(oldTableSchema.get(i));
			}
		}

		if (_AlterArray.size() > 0) {
			for (int i = 0; i < _AlterArray.size(); i++) {
				// Of the changed entries, only a primary-key entry is acted on, and it does so
				// through a full table rebuild.
				if (_AlterArray.get(i).get(0).toString().trim().equals("primary key")) {
					if (!alterTablePrimaryKey(tableName, newTableSchema)) {
						return alterSuccess;
					}
				}
			}
		}

		if (_addArray.size() > 0) {
			for (int i = 0; i < _addArray.size(); i++) {
				StringBuffer sqlAlterSb = new StringBuffer();
				if (_addArray.get(i).get(0).toString().trim().equals("primary key")) {
					try {
						if (!alterTablePrimaryKey(tableName, newTableSchema)) {
							return alterSuccess;
						}
					} catch (SQLException e) {
						e.printStackTrace();
						return alterSuccess;
					}
				} else {
					// SQLite allows ADD COLUMN ... NOT NULL only with a non-null default, so every
					// added column gets one.
					sqlAlterSb.append("alter table " + tableName + " add ").append(_addArray.get(i).get(0) + " ")
							.append(_addArray.get(i).get(1) + " ").append(" not null default ");
					String tempValue = _addArray.get(i).get(2).toString();
					// An empty default becomes the literal ''. Other defaults are inserted
					// verbatim, so text defaults must carry their own quotes; for example
					// ["age","int","0"] gives "... default 0".
					if(tempValue.length()==0){
						tempValue = "''";
					}
					sqlAlterSb.append(tempValue);
					Logger.i(this.getClass(), sqlAlterSb.toString());
					try {
						getDb().execSQL(sqlAlterSb.toString());
					} catch (SQLException e) {
						// A duplicate-column error is treated as the column already being present,
						// which lets a repeated run go on; any other error returns false.
						if (e.toString().contains("duplicate column name")) {
							Logger.i(this.getClass(), e.toString());
						} else {
							e.printStackTrace();
							return alterSuccess;
						}
					}
				}
			}
		}

		alterSuccess = true;

		return alterSuccess;
	}

	/**
	 * Rebuilds the table under a new key in one transaction: rename it to a temporary name, create
	 * the new table, copy rows, drop the temporary table, then re-create the indexes recorded in
	 * index_dict.
	 */
	private boolean alterTablePrimaryKey(String tableName, List<List<Object>> newTableSchema) {

		boolean alterSuccess = false;

		StringBuffer fields = new StringBuffer();
		// Joins the non-key column names of the new schema, for example
		// [[id,int,0],[name,varchar,""],["primary key","id"]] gives "id,name". Each name must
		// exist in the old table for the insert-select to work. With no ordinary column,
		// deleteCharAt(0) throws StringIndexOutOfBoundsException.
		for (int i = 0; i < newTableSchema.size(); i++) {
			if (!newTableSchema.get(i).get(0).toString().equalsIgnoreCase("primary key")) {
				fields.append(",").append(newTableSchema.get(i).get(0));
			}
		}
		fields.deleteCharAt(0);
		// The suffix is in the range 0 to 999998.
		String tmpTable = "DbDictTemp" + new Random().nextInt(999999);
		StringBuffer sqlAlterSb = new StringBuffer();
		sqlAlterSb.append("alter table " + tableName + " rename to " + tmpTable);
		Logger.d(this.getClass(), sqlAlterSb.toString());
		// An exception from any execSQL skips setTransactionSuccessful, so endTransaction rolls
		// everything back, and the exception then reaches the caller.
		getDb().beginTransaction();
		try {
			getDb().execSQL(sqlAlterSb.toString());

			if (createTable(tableName, newTableSchema)) {
				/* 以新表名创建成功插入数据 */
				sqlAlterSb.setLength(0);
				sqlAlterSb.append("insert into " + tableName + " select " + fields.toString() + " from " + tmpTable);
				Logger.d(this.getClass(), sqlAlterSb.toString());
				getDb().execSQL(sqlAlterSb.toString());

				/* 删除原表结构 */
				sqlAlterSb.setLength(0);
				sqlAlterSb.append("drop table " + tmpTable);
				Logger.d(this.getClass(), sqlAlterSb.toString());
				getDb().execSQL(sqlAlterSb.toString());
				// Dropping the old table removes its indexes, so each one recorded for this table
				// is built again on the new table.
				recreateIndexes(tableName);

				alterSuccess = true;
			} else {
				/* 回滚 */
				sqlAlterSb.setLength(0);
				// createTable failed, so the old table gets its name back with its data intact.
				// This rename is committed, because setTransactionSuccessful runs after it.
				sqlAlterSb.append("alter table " + tmpTable + " rename to " + tableName);
				Logger.d(this.getClass(), sqlAlterSb.toString());
				getDb().execSQL(sqlAlterSb.toString());
			}
			getDb().setTransactionSuccessful();
		} finally {
			getDb().endTransaction();
		}

		return alterSuccess;
	}

	/**
	 * Calls modifyIndex for each index_dict row of the table. A failure is only printed and does
	 * not stop the loop.
	 */
	private void recreateIndexes(String tableName) {
		Cursor cursor = getDb().rawQuery("select indexName,columns from index_dict where tableName=?",
				new String[] { String.valueOf(tableName) });
		try {
			while (cursor.moveToNext()) {
				modifyIndex(cursor.getString(0), tableName, cursor.getString(1));
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * Must run before any dictionary query. Each table is created only if existTable reports it
	 * missing.
	 */
	private void chkTable() {
		if (!existTable("table_dict")) {
			createTableDict();
		}
		if (!existTable("index_dict")) {
			createIndexDict();
		}
	}

	/**
	 * One row per index name: the owning table, the column list used in CREATE INDEX, and a
	 * version.
	 */
	private void createIndexDict() {
		StringBuffer sqlSb = new StringBuffer();
		sqlSb.append("CREATE TABLE index_dict (").append("indexName varchar not null default '',")
				.append("tableName varchar not null default '',").append("columns varchar not null default '',")
				.append("version int not null default 0,").append("primary key(indexName));");
		getDb().execSQL(sqlSb.toString());
	}

	/**
	 * 
	 * @Title：createTable
	 * @Description：创建表
	 * @param tableName
	 *            表名
	 * @param tableSchema
	 *            表结构
	 * @return true 表示创建成功，false 表示失败
	 */
	private boolean createTable(String tableName, List<List<Object>> tableSchema) {
		boolean createSuccess = false;
		// An empty schema counts as success without creating anything, so updateTable still
		// records it in table_dict.
		if (tableSchema.size() == 0) {
			createSuccess = true;
		} else {
			StringBuffer sqlSb = new StringBuffer();
			sqlSb.append("CREATE TABLE " + tableName + " (");
			for (int i = 0; i < tableSchema.size(); i++) {
				// 每列为 {列名, 类型, 默认值}，或 {"primary key", 主键列}
				if (tableSchema.get(i).get(0).toString().trim().equals("primary key")) {
					// Key entries add no comma of their own. For example
					// [[id,int,0],[name,varchar,""],["primary key","id"]] gives "CREATE TABLE t
					// (id int not null default 0,name varchar not null default '', primary
					// key(id));".
					sqlSb.append(" primary key(" + tableSchema.get(i).get(1).toString() + ")");
				} else {

					// A type of AUTOINCREMENT, in any case, makes the column "integer PRIMARY
					// KEY", which is SQLite's rowid alias, and no default is added.
					if (tableSchema.get(i).get(1).toString().toUpperCase().equals("AUTOINCREMENT")) {
						sqlSb.append(tableSchema.get(i).get(0).toString()).append(" ").append(
								" integer PRIMARY KEY ");

					} else {
						sqlSb.append(tableSchema.get(i).get(0).toString()).append(" ").append(
								tableSchema.get(i).get(1).toString()).append(" not null default ");
						String tempValue = tableSchema.get(i).get(2).toString();
						if(tempValue.length()==0){
							tempValue = "''";
						}
						sqlSb.append(tempValue);
					}
					// Adds a comma after every ordinary column except the last entry.
					if (i != tableSchema.size() - 1) {
						sqlSb.append(",");
					}
				}
			}
			sqlSb.append(");");
			Logger.i(this.getClass(), sqlSb.toString());
			// A SQL error returns false, so the caller skips writing the dictionary row.
			try {
				getDb().execSQL(sqlSb.toString());
				createSuccess = true;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return createSuccess;
	}

	/**
	 * One row per table name: the column JSON in data and its version.
	 */
	private void createTableDict() {
		StringBuffer sqlSb = new StringBuffer();
		sqlSb.append("CREATE TABLE table_dict (").append("tableName varchar not null default '',")
				.append("data text not null default '',").append("version int not null default 0,")
				.append("primary key(tableName));");

		getDb().execSQL(sqlSb.toString());
	}

	/**
	 * Reads the stored column JSON for a table and casts each element to a list. Any exception is
	 * printed, and the entries gathered so far are returned.
	 */
	private List<List<Object>> dictForTable(String tableName) {

		List<List<Object>> result = new ArrayList<List<Object>>();

		StringBuffer sqlSb = new StringBuffer();
		sqlSb.append("select data from table_dict where tableName=?");
		Cursor cursor = null;
		try {
			cursor = getDb().rawQuery(sqlSb.toString(), new String[] { String.valueOf(tableName) });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					Json2Std json = new Json2Std(cursor.getString(0));
					for (int i = 0; i < json.getResultArray().size(); i++) {
						result.add((List<Object>) json.getResultArray().get(i));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	private SQLiteDatabase getDb() {
		return mDb;
	}

	/**
	 * 
	 * @Title：modifyIndex
	 * @Description：修改索引
	 * @param indexName
	 *            索引名
	 * @param tableName
	 *            表名
	 * @param columns
	 *            索引列
	 * @return true 操作成功，false 操作失败
	 */
	private boolean modifyIndex(String indexName, String tableName, String columns) {
		// Drops the index first and ignores any failure, such as the index not existing, then
		// creates it again. Example: ("idx_name","t","name") runs "drop index idx_name" then
		// "create index idx_name on t (name)". Only the create result decides the return value.
		StringBuffer sql = null;
		try {
			sql = new StringBuffer().append("drop index " + indexName);
			getDb().execSQL(sql.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			sql = new StringBuffer();
			sql.append("create index " + indexName).append(" on " + tableName).append(" (" + columns + ")");
			getDb().execSQL(sql.toString());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * A missing table is created whole; an existing one is altered against its recorded schema.
	 */
	private boolean modifyTableSchema(String tableName, List<List<Object>> tableSchema) {

		if (!existTable(tableName)) {
			return createTable(tableName, tableSchema);
		} else {
			return alterTable(tableName, tableSchema);
		}
	}

	/**
	 * 
	 * @Title：updateIndexDict
	 * @Description：更新索引表
	 * @param indexDict
	 *            索引对象
	 * @param tableName
	 *            表名
	 */
	private void updateIndexDict(Map<String, Object> indexDict, String tableName) {

		// Missing keys give null, which String.valueOf later turns into the text "null".
		String indexName = MapHelper.getStringValueByKey(indexDict, "name", null);
		String indexVersion = MapHelper.getStringValueByKey(indexDict, "version", null);
		String columns = MapHelper.getStringValueByKey(indexDict, "columns", null);

		StringBuffer sql = new StringBuffer();
		sql.append("select version from index_dict where indexName=?");

		Cursor cursor = null;
		try {
			cursor = getDb().rawQuery(sql.toString(), new String[] { String.valueOf(indexName) });
			if (cursor != null) {

				// An unrecorded index is created and then inserted. A recorded one is rebuilt and
				// updated only when the new version is strictly higher. For example, stored 1 and
				// new 2 rebuilds it, while stored 2 and new 2 does nothing. A non-numeric version
				// throws NumberFormatException, which the catch below prints.
				if (cursor.getCount() == 0) {
					/* 索引创建成功后写入索引表 */
					if (modifyIndex(indexName, tableName, columns)) {
						sql.setLength(0);
						sql.append("insert into index_dict(indexName,tableName,columns,version) ").append("values(?,?,?,?)");
						Object[] args = { String.valueOf(indexName), String.valueOf(tableName),
								String.valueOf(columns), String.valueOf(indexVersion) };
						Logger.i(this.getClass(), sql.toString());
						getDb().execSQL(sql.toString(), args);
					}
				} else if (cursor.moveToFirst()) {
					/* 如果现有的版本低于新版本，则更新索引表 */
					if (cursor.getInt(0) < Integer.valueOf(indexVersion)) {
						/* 修改索引 */
						if (modifyIndex(indexName, tableName, columns)) {
							sql.setLength(0);
							sql.append("update index_dict set ").append("columns=?").append(
									",version=?").append(",tableName=?")
									.append(" where indexName=?");
							Object[] args = { String.valueOf(columns), String.valueOf(indexVersion),
									String.valueOf(tableName), String.valueOf(indexName) };
							getDb().execSQL(sql.toString(), args);
							Logger.i(this.getClass(), sql.toString());
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 
	 * @Title：updateTable
	 * @Description：更新表
	 * @param json
	 *            json 串，包含表结构及其索引
	 */
	private void updateTable(String json) {
		// Expects an object with table_name, version, columns and index. structureJ2std is read
		// only for the "columns" text stored in table_dict.data, while json2std supplies the name,
		// version, column lists and index list. Any exception ends this table's update with a
		// printed trace.
		try {
			Json2Std structureJ2std = new Json2Std(json, true);
			Json2Std json2std = new Json2Std(json);
			String tableName = MapHelper.getStringValueByKey(json2std.getDataMap(), "table_name", null);
			String tableVersion = MapHelper.getStringValueByKey(json2std.getDataMap(), "version", null);
			List columnsTmp = MapHelper.getListByKey(json2std.getDataMap(), "columns");
			String structure = MapHelper.getStringValueByKey(structureJ2std.getDataMap(), "columns", null);
			List<List<Object>> columns = new ArrayList<List<Object>>();
			for (int i = 0; i < columnsTmp.size(); i++) {
				columns.add((List<Object>) columnsTmp.get(i));
			}

			/* 表结构 */
			StringBuffer dictSql = new StringBuffer();
			dictSql.append("select version from table_dict where tableName=?");

			Cursor cursor = null;
			try {
				cursor = getDb().rawQuery(dictSql.toString(), new String[] { String.valueOf(tableName) });
				if (cursor != null) {

					// The dictionary row is written only after the schema change succeeds. A
					// failed change therefore leaves the old version in place, and the next call
					// with the same JSON tries the change again. The version rule is the same as
					// for indexes: a change happens only when the new version is strictly higher.
					if (cursor.getCount() == 0) {
						/* 表结构更新成功后写入表字典 */
						if (modifyTableSchema(tableName, columns)) {
							dictSql.setLength(0);
							dictSql.append("insert into table_dict(tableName,data,version) ").append("values(?,?,?)");
							Object[] args = { tableName, structure, tableVersion };
							Logger.i(this.getClass(), dictSql.toString());
							getDb().execSQL(dictSql.toString(), args);
						}
					} else if (cursor.moveToFirst()) {
						/* 如果现有的版本低于新版本，则更新表字典 */
						if (cursor.getInt(0) < Integer.valueOf(tableVersion)) {
							/* 修改表结构 */
							if (modifyTableSchema(tableName, columns)) {
								dictSql.setLength(0);
								dictSql.append("update table_dict set ").append("data=?").append(
										",version=?").append(" where tableName=?");
								Object[] args = { structure, tableVersion, tableName };
								Logger.i(this.getClass(), dictSql.toString());
								getDb().execSQL(dictSql.toString(), args);
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			// Indexes are processed even when the table step failed or was skipped, each through
			// updateIndexDict on its own.
			List<Map<String, Object>> indices = (List<Map<String, Object>>) (List) MapHelper
					.getListByKey(json2std.getDataMap(), "index");

			for (Map<String, Object> indexDict : indices) {
				updateIndexDict(indexDict, tableName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Title：existIndex
	 * @Description：判断索引是否存在
	 * @param db
	 *            SQLiteDatabase 数据库
	 * @param indexName
	 *            String 索引名
	 * @return true 存在，false 不存在
	 */
	public boolean existIndex(SQLiteDatabase db, String indexName) {
		boolean bResult = false;
		// Counts sqlite_master entries of type index with that exact name.
		Cursor cursor = mDb.rawQuery("SELECT COUNT(*) FROM sqlite_master where type='index' and name=?",
				new String[] { String.valueOf(indexName) });

		if (cursor != null && cursor.moveToFirst()) {
			if (cursor.getInt(0) == 0) {
				bResult = false;
			} else {
				bResult = true;
			}
			cursor.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
			bResult = true;
		}
		return bResult;
	}

	/**
	 * 
	 * @Title：existTable
	 * @Description：判断表是否在数据库中
	 * @param tableName
	 *            String 表名
	 * @return true 存在 false 不存在
	 */
	public boolean existTable(String tableName) {
		boolean bResult = false;
		// Counts sqlite_master entries of type table with that exact name.
		Cursor cursor = mDb.rawQuery("SELECT COUNT(*) FROM sqlite_master where type='table' and name=?",
				new String[] { String.valueOf(tableName) });
		if (cursor != null && cursor.moveToFirst()) {
			if (cursor.getInt(0) == 0) {
				bResult = false;
			} else {
				bResult = true;
			}
			cursor.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
			bResult = true;
		}
		return bResult;
	}

	/**
	 * 更新表结构
	 * 
	 * @param tableStru 表结构 JSON 数组
	 */
	public void updateTableDict(String tableStru) {
		try {
			// An empty string does nothing. A malformed array is printed and abandoned.
			// updateTable catches its own exceptions, so one bad element does not stop the ones
			// after it.
			if (StringUtils.isEmpty(tableStru)) {
				return;
			}
			Logger.i(this.getClass(), tableStru);
			JSONArray jSONArray = new JSONArray(tableStru);
			int count = jSONArray.length();
			for (int i = 0; i < count; ++i) {
				updateTable(jSONArray.get(i).toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
