/*
 * Caches API responses in SQLite: paged list results, single detail records, and a small registry
 * of pending inform parameters. List data sits in three layers. cp_list_request_mstr has one row
 * per request, last_seq and page, holding its expiry, tick and global JSON. cp_list_requestd_det
 * links that row's req to rows of a per-API table named cache_<ns>_<name> and carries a
 * list_order. The per-API table is created, and later widened, from the value types of the first
 * element written. Most public methods hold mSyncLock around their database work; most catch and
 * print exceptions and then return an empty or default result. Rows are scoped by entity through
 * mEntityId and by member through the id from MemberWrapper.
 */
package com.nd.smartcan.datalayer.cache;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.nd.smartcan.datalayer.db.DbManager;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.utilities.language.JSONUtils;
import com.nd.utilities.language.Json2Std;
import com.nd.utilities.language.MapHelper;
import com.nd.utilities.language.StringUtils;
import com.nd.utilities.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * DefaultLocale covers the many String.format calls made without a Locale; UseSparseArrays covers
 * the Integer-keyed HashMap in mInstanceMap.
 */
@SuppressLint({ "DefaultLocale", "UseSparseArrays" })
public class CacheProxyDb {
	
	// The lock belongs to each instance, so calls on one CacheProxyDb exclude each other but
	// separate instances do not.
	final Lock mSyncLock = new ReentrantLock();
	
	// 列表缓存翻译类型字段，list类型
	private static final String CACHE_LIST_TRANLATED_SUFFIX = "©©©";
	// 列表缓存翻译类型字段， map类型
	private static final String CACHE_MAP_TRANLATED_SUFFIX = "™™™™";

	// Column names in cp_detail_cache and cp_list_request_mstr, passed as the field argument of
	// detailCacheField and listCacheField.
	public static String kNdCacheFieldData = "data";
	public static String kNdCacheFieldTick = "tick";
	public static String kNdCacheFieldGlobalVar = "global";
	public static String kNdCacheFieldExpire = "expire";

	// Lazily built singleton with entity id 0; volatile so the double-checked creation in
	// instance() publishes a fully constructed object.
	private static volatile CacheProxyDb mInstance = null;
	// Static registry keyed by entity id, created on first use by either accessor below.
	private static Map<Integer, CacheProxyDb> mInstanceMap = null;
	
	// Written into entity_id of cp_list_request_mstr and cp_detail_cache and into _entity_id of
	// per-API tables, and used to filter the deletes and lookups on those columns.
	private int mEntityId = 0;

	private CacheProxyDb(int entityId) {
		mEntityId = entityId;
	}

	// Registers an instance under its entity id, replacing any earlier one with the same id.
	public void addCacheDbToMap(int entityId, CacheProxyDb instance) {
		if (mInstanceMap == null) {
			mInstanceMap = new HashMap<Integer, CacheProxyDb>();
		}
		mInstanceMap.put(entityId, instance);
	}

	// Returns null when nothing is registered; the very first call only creates the empty map and
	// returns null.
	public CacheProxyDb getCacheDbFromMap(int entityId) {
		if (mInstanceMap == null) {
			mInstanceMap = new HashMap<Integer, CacheProxyDb>();
			return null;
		}
		return mInstanceMap.get(entityId);
	}

	// Double-checked locking: the outer check skips the monitor once the instance exists, and the
	// inner check stops two racing threads from both constructing it.
	public static CacheProxyDb instance() {
		if (mInstance == null) {
			synchronized (CacheProxyDb.class) {
				if (mInstance == null) {
					mInstance = new CacheProxyDb(0);
				}
			}
		}
		return mInstance;
	}

	// Fetched from DbManager on every call rather than kept in a field.
	private SQLiteDatabase getDb() {
		return DbManager.instance().getDb();
	}

	// #MARK: common mehond######################################################
	// 是否过期
	public boolean isDateExpire(long value) {
		// Expiry values are stored as epoch seconds, so the clock is divided down from
		// milliseconds. A value equal to the current second already counts as expired.
		long nowTime = System.currentTimeMillis() / 1000;
		if (value <= nowTime) {
			return true;
		}
		return false;
	}
	
	public static final String kNdGlobalFieldTotal = "_total";
	// Key under which updateListCache stores the last sort value inside the global JSON of a list
	// request.
	public static final String kNdGlobalFieldLastSeq = "_last_seq";

	// Returns the cached rows of one request page in list_order. It first looks up the master
	// row's req for this request, last_seq, page and current member, then joins the link table to
	// the per-API table. With limit 0 all linked rows are returned; otherwise the offset is
	// page*limit, e.g. page 2 with limit 20 skips 40 rows. Returns an empty list if the table is
	// missing or on any error.
	public List<Map<String, Object>> arrayOfListRequest(String request, Api api, String last_seq, int page, int limit) {
		mSyncLock.lock();
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		try {
			int req = 0;
			// page is an int and is formatted into the SQL; the string arguments are bound
			// instead.
			String sql = String.format("select req from cp_list_request_mstr where request=? and last_seq=? and page=%1$d and _member_id=?", page);
			Cursor cursor = getDb().rawQuery(sql, new String[] { request, last_seq, String.valueOf(memberId()) });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					req = cursor.getInt(cursor.getColumnIndex("req"));
				} else {
					// With no matching master row, req becomes -1, so the join below finds links
					// only if a request_seq of -1 exists.
					req = -1;
				}
				cursor.close();
			}
			
			/**
			 *  获取对应关键表
			 */
			String tableName = tableNameForApi(api);
			// Returning here still runs the finally block, so the lock is released.
			if (!existCacheTable(tableName)) {
				return data;
			}
			String sqlNew = "";
			if (limit != 0) {
				sqlNew = String.format("select %1$s.* from %2$s,cp_list_requestd_det where cache_seq=%3$s._cache_seq and request_seq=%4$d order by list_order limit %5$d offset %6$d", tableName, tableName,tableName,req, limit, page * limit);
			} else {
				sqlNew = String.format("select %1$s.* from %2$s,cp_list_requestd_det where cache_seq=%3$s._cache_seq and request_seq=%4$d order by list_order ", tableName, tableName,tableName,req);
			}
			Logger.d(getClass(), sqlNew);
			Cursor cursorNew = getDb().rawQuery(sqlNew, null);
			if (cursorNew != null) {
				if (cursorNew.moveToFirst()) {
					String[] names = cursorNew.getColumnNames();
					do {
						Map<String, Object> row = new HashMap<String, Object>();
						for (int i = 0; i < names.length; i++) {
							String key = names[i];
							// Every column is read as a string, so numeric columns come back as
							// String values unless they carry a list or map marker.
							Object object = cursorNew.getString(cursorNew.getColumnIndex(key));

							// Undoes the encoding done by updateListCacheTable: the marker is
							// stripped and the JSON rebuilt into a List or Map.
							if (object != null && object.toString().startsWith(CACHE_LIST_TRANLATED_SUFFIX)) {
								object = JSONUtils.json2list(object.toString().substring(CACHE_LIST_TRANLATED_SUFFIX.length()));
							} else if (object != null && object.toString().startsWith(CACHE_MAP_TRANLATED_SUFFIX)) {
								object = JSONUtils.json2map(object.toString().substring(CACHE_MAP_TRANLATED_SUFFIX.length()));
							}
							row.put(key, object);
						}
						data.add(row);
					} while (cursorNew.moveToNext());
				}
				cursorNew.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSyncLock.unlock();
		}
		return data;
	}
	
	// Returns 1 for a lifetime under 600 seconds and 0 otherwise; e.g. 599 gives 1 and 600 gives
	// 0.
	public int chkTemporaryYn(long nExpire) {
		// nExpire为缓存有效时间，小于600秒视为临时缓存
		if (nExpire < 600L) {
			return 1;
		} else {
			return 0;
		}
	}

	// Reads the first per-API row whose _key matches, with every column as a string and no marker
	// decoding. Returns an empty map when the table is missing, no row matches, or an error
	// occurs.
	public Map<String, Object> dataForListRequest(String key, Api api) {
		mSyncLock.lock();
		Map<String, Object> data = new HashMap<String, Object>();
		try {
			String tableName = tableNameForApi(api);
			if (!existCacheTable(tableName)) {
				return data;
			}
			
			String sql = String.format("select * from %1$s where _key=?", tableName);
			Cursor cursor = getDb().rawQuery(sql, new String[] { key });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					String[] names = cursor.getColumnNames();
					for (int i = 0; i < names.length; i++) {
						String key2 = names[i];
						data.put(key2, cursor.getString(cursor.getColumnIndex(key2)));
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSyncLock.unlock();
		}
		return data;
	}

	// Clears master, link and detail rows for a whole namespace; rows in the per-API cache tables
	// are left in place.
	public void deleteCacheForApiNs(String apiNs) {
		mSyncLock.lock();
		try {
			// The three deletes share one try, so a failure stops the remaining ones.
			deleteCacheForApiNs("cp_list_request_mstr", apiNs);
			deleteCacheForApiNs("cp_list_requestd_det", apiNs);
			deleteCacheForApiNs("cp_detail_cache", apiNs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSyncLock.unlock();
		}
	}
	
	// Unlocked helper; the table name is concatenated, so callers pass one of the fixed table
	// names.
	private void deleteCacheForApiNs(String table, String apiNs) {
		String sql = "delete from " + table + " where api_ns=?";
		getDb().execSQL(sql, new Object[] { apiNs });
	}

	// 找到当前member未使用，并且entityId没有被使用的临时缓存删除
	private void deleteUnUsedListCache(Api api, int entityId) {

		String tableName = tableNameForApi(api);
		if (existCacheTable(tableName)) {
			// Deletes rows of this entity that no remaining link row references through a master
			// row of the same entity and API. deleteExpiredTempCache calls this after removing a
			// master row and its links, so rows freed by that removal now fall outside the
			// subquery.
			String sql = String.format("delete from %1$s where _entity_id=%2$d and _cache_seq not in (select cache_seq from cp_list_requestd_det,cp_list_request_mstr where entity_id=%3$d and request_seq=cp_list_request_mstr.req and api_ns=? and api_name=?)", tableName, entityId, entityId);
			getDb().execSQL(sql, new Object[] { api.ns, api.name });
		}
	}
	
	/*
	 * 删除某个api的detail缓存
	 */
	public void deleteDetailCache(Api api) {
		mSyncLock.lock();
		try {
			// Only rows of this instance's entity are removed.
			String sql = String.format("delete from cp_detail_cache where entity_id=%1$d and api_ns=? and api_name=?", mEntityId);
			getDb().execSQL(sql, new Object[] { api.ns, api.name });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSyncLock.unlock();
		}
	}

	/*
	 * 删除过期的临时缓存
	 */
	public void deleteExpiredTempCache() {
		mSyncLock.lock();
		// Epoch seconds, matching the values expireTime writes.
		final long NOW_LONG_TIME = System.currentTimeMillis() / 1000;
		try {
			// 删除过期超过30天的列表请求缓存
			long endTime = NOW_LONG_TIME - 24 * 60 * 60 * 30;
			String sqlStr = "select req,entity_id, api_ns, api_name from cp_list_request_mstr where expire<" + endTime;

			Cursor cursor = getDb().rawQuery(sqlStr, null);
			int req = 0;
			int entityId = 0;

			// One Api object is reused for every row; its ns and name are overwritten before each
			// use.
			Api api = new Api();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					req = cursor.getInt(cursor.getColumnIndex("req"));
					entityId = cursor.getInt(cursor.getColumnIndex("entity_id"));
					api.ns = cursor.getString(cursor.getColumnIndex("api_ns"));
					api.name = cursor.getString(cursor.getColumnIndex("api_name"));
					
					// Link rows go first, and then the master row, before deleteUnUsedListCache
					// decides which data rows are no longer referenced.
					String sql2 = String.format("delete from cp_list_requestd_det where request_seq=%1$d", req);
					getDb().execSQL(sql2);

					String sql1 = String.format("delete from cp_list_request_mstr where req=%1$d", req);
					getDb().execSQL(sql1);
					
					deleteUnUsedListCache(api, entityId);
				}
				cursor.close();
				// Detail cache entries use the same thirty-day threshold; this runs only when the
				// master query returned a cursor.
				String sql3 = "delete from cp_detail_cache where expire<" + endTime;
				getDb().execSQL(sql3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSyncLock.unlock();
		}
	}

	// Upserts the inform parameter for an API: a count above zero selects update, otherwise
	// insert. If the count query returns no cursor, nothing is written.
	public void addInformWithApiNs(Api api, String param) {
		mSyncLock.lock();
		try {
			String sql = "select count(*) from cp_inform where api_ns=? and api_name=?";
			Cursor cursor = getDb().rawQuery(sql, new String[] { api.ns, api.name });
			if (cursor != null) {
				if (cursor.moveToFirst() && cursor.getInt(0) > 0) {// 执行更新
					String sqlUpdate = "update cp_inform set param=? where api_ns=? and api_name=?";
					Object[] bindArgs = new Object[] { param, api.ns, api.name };

					Logger.d(getClass(), "update:" + sqlUpdate);
					getDb().execSQL(sqlUpdate, bindArgs);
				} else {// 执行插入
					String sqlInsert = "insert into cp_inform(api_ns,api_name,param) values(?,?,?)";
					Object[] bindArgs = new Object[] { api.ns, api.name, param };

					Logger.d(getClass(), "insert:" + sqlInsert);
					getDb().execSQL(sqlInsert, bindArgs);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSyncLock.unlock();
		}
	}

	public void deleteInformWithApiNs(Api api) {
		mSyncLock.lock();
		try {
			String sql = "delete from cp_inform where api_ns=? and api_name=?";
			Object[] bindArgs = new Object[] { api.ns, api.name };
			Logger.d(getClass(), "delete:" + sql);
			getDb().execSQL(sql, bindArgs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSyncLock.unlock();
		}
	}

	// Builds the per-API table name, e.g. ns "user" and name "list" give cache_user_list.
	public String tableNameForApi(Api api) {
		return "cache_" + api.ns + "_" + api.name;
	}

	// Removes every list cache entry of this entity for one API. Link rows are deleted before
	// master rows because their subquery reads req from the master table.
	public void deleteListCache(Api api) {
		mSyncLock.lock();
		try {
			String sql = String.format("delete from cp_list_requestd_det where request_seq in (select req from cp_list_request_mstr where entity_id=%1$d and api_ns=? and api_name=?)", mEntityId);
			getDb().execSQL(sql, new Object[] { api.ns, api.name });

			sql = String.format("delete from cp_list_request_mstr where entity_id=%1$d and api_ns=? and api_name=?", mEntityId);
			getDb().execSQL(sql, new Object[] { api.ns, api.name });
			
			sql = String.format("delete from cp_list_cache where entity_id=%1$d and api_ns=? and api_name=?", mEntityId);
			getDb().execSQL(sql, new Object[] { api.ns, api.name });
			
			String tableName = tableNameForApi(api);
			// After this entity's rows go, the per-API table is dropped if no entity has rows
			// left, so the next write recreates it from the new data's columns.
			if (existCacheTable(tableName)) {
				sql = String.format("delete from %1$s where _entity_id=%2$d ", tableName, mEntityId);
				getDb().execSQL(sql);

				String sqlStr = String.format("select count(*) from %1$s ", tableName);

				Cursor cursor = getDb().rawQuery(sqlStr, null);

				if (cursor != null) {
					cursor.moveToFirst();
					int n = cursor.getInt(0);

					if (n == 0) {
						sql = String.format("drop table if exists %1$s ", tableName);

						getDb().execSQL(sql);
					}
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSyncLock.unlock();
		}
	}

	/**
	 * @Description: 删除缓存table与外键列表（desc: 使用keys作为in的条件查找）
	 * @param keys
	 * @param request
	 * @param api
	 */
	public void deleteListCache(String keys,String request,  Api api) {
		mSyncLock.lock();
		try {
			String tableName = tableNameForApi(api);
			if (!existCacheTable(tableName)) {
				return;
			}

			String sql = String.format("delete from cp_list_requestd_det where request_seq=(select req from cp_list_request_mstr where request=?) and cache_seq in ( select _cache_seq from %1$s where _entity_id=%2$d and _key in (%3$s) )", tableName, mEntityId, keys);
			getDb().execSQL(sql, new Object[] { request });

			String sqlStr = String.format("delete from %1$s where _entity_id=%2$d and _key in (%3$s) ", tableName, mEntityId, keys);
			getDb().execSQL(sqlStr);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSyncLock.unlock();
		}
	}

	// Takes no lock and catches nothing; updateListCache calls it while already holding mSyncLock.
	// It clears links and master rows for every page and last_seq of the request.
	public void deleteListCacheWithRequest(String request) {
		String sql ="";
		sql = "delete from cp_list_requestd_det where request_seq in (select req from cp_list_request_mstr where request=?)";
		Logger.d(getClass(), "delete expire list cache : " + sql);
		getDb().execSQL(sql, new Object[] { request });
		sql = "delete from cp_list_request_mstr where request=?";
		Logger.d(getClass(), "delete expire list cache : " + sql);
		getDb().execSQL(sql, new Object[] { request });
	}

	// Looks up the data column by API and key rather than by request.
	public String detailCache(String key, Api api) {
		return detailCacheField(kNdCacheFieldData, api, key);
	}

	// The request path ignores api and key, so null and "0" are only placeholders for the
	// four-argument form.
	public String detailCacheField(String field, String request) {
		return detailCacheField(field, request, null, "0");
	}

	public String detailCacheField(String field, Api api, String key) {
		return detailCacheField(field, null, api, key);
	}

	// A non-null request selects by request alone; otherwise the API plus key identify the row.
	// field is concatenated as a column name. The result is "" when no row matches or on error.
	public String detailCacheField(String field, String request, Api api, String key) {
		mSyncLock.lock();
		String fieldValue = "";
		String sql = null;
		try {
			String[] args;
			if(request != null){
				sql = "select " + field + " from cp_detail_cache where request=?";
				args = new String[] { request };
			} else {
				sql = "select " + field + " from cp_detail_cache where api_ns=? and api_name=? and key=?";
				args = new String[] { api.ns, api.name, key };
			}
			Cursor cursor = getDb().rawQuery(sql, args);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					fieldValue = cursor.getString(cursor.getColumnIndex(field));
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSyncLock.unlock();
		}
		return fieldValue;
	}

	public String detailCacheForRequest(String request) {
		return detailCacheField(kNdCacheFieldData, request);
	}

	// An empty or unparsable expire makes Long.valueOf throw; the catch keeps expired true, so a
	// request with no detail row counts as expired.
	public boolean detailRequestExpired(String request) {
		String expire = detailCacheField(kNdCacheFieldExpire, request);
		boolean expired = true;
		try {
			if (null != expire) {
				expired = isDateExpire(Long.valueOf(expire));
			}
		} catch (Exception e) {
		}
		return expired;
	}

	// 字典策略更新后删除缓存数据
	public void dictExpire(Api api) {
		deleteDetailCache(api);
		deleteListCache(api);
	}

	// Unlocked check that delegates to DbManager by the derived table name.
	public boolean existCacheTable(Api api) {
		String tableName = tableNameForApi(api);
		boolean exists = DbManager.instance().existTable(tableName);
		return exists;
	}

	public boolean existCacheTable(String tableName) {
		boolean exists = DbManager.instance().existTable(tableName);
		return exists;
	}

	// True only when a detail row exists for the request; false on error.
	public boolean existDetailRequest(String request) {
		mSyncLock.lock();
		boolean exist = false;
		try {
			String sql = "select count(*) from cp_detail_cache where request=?";

			Cursor cursor = getDb().rawQuery(sql, new String[] { request });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int count = cursor.getInt(0);
					if (count > 0) {
						exist = true;
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSyncLock.unlock();
		}
		return exist;
	}

	// Unlike listCacheField, this count has no _member_id filter, so a row stored for any member
	// counts.
	public boolean existListRequest(String request, String last_seq, int page) {
		mSyncLock.lock();
		boolean exist = false;
		try {
			String sql = "select count(*) from cp_list_request_mstr where request=? and last_seq=? and page=" + page;

			Cursor cursor = getDb().rawQuery(sql, new String[] { request, last_seq });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int count = cursor.getInt(0);
					if (count > 0) {
						exist = true;
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSyncLock.unlock();
		}
		return exist;
	}

	// Turns a lifetime in seconds into an absolute epoch-second expiry, e.g. 3600 gives now+3600.
	public long expireTime(long time) {
		long nowTime = System.currentTimeMillis() / 1000;
		return nowTime + time;
	}

	// Reads one column of the master row for this request, last_seq, page and current member;
	// field is formatted in as a column name. Returns "" when no row matches or on error.
	public String listCacheField(String field, String request, String last_seq, int page) {
		mSyncLock.lock();
		String value = "";
		try {
			String sql = String.format("select %1$s from cp_list_request_mstr where request=? and last_seq=? and page=%2$d and _member_id=?", field, page);
			
			Logger.d(getClass(), sql);
			Cursor cursor = getDb().rawQuery(sql, new String[] { request, last_seq, String.valueOf(memberId()) });

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					value = cursor.getString(cursor.getColumnIndex(field));
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSyncLock.unlock();
		}
		return value;
	}

	// Parses the stored global JSON into a map, or returns null when the column is empty.
	public Map<String, Object> globalVarForListRequest(String request, String last_seq, int page) {
		String global = listCacheField(kNdCacheFieldGlobalVar, request, last_seq, page);
		if (!StringUtils.isEmpty(global)) {
			Json2Std jsonNode = new Json2Std(global);
			return jsonNode.getDataMap();
		}
		return null;
	}

	public String tickForDetailRequest(String request) {
		return detailCacheField(kNdCacheFieldTick, request);
	}

	// Reads the master row stored with empty last_seq and page 0, the form written in increment
	// mode or for a first page without lastSeq.
	public String tickForListRequest(String request) {
		return listCacheField(kNdCacheFieldTick, request, "", 0);
	}

	public String tickForListRequest(String request, String last_seq, int page) {
		return listCacheField(kNdCacheFieldTick, request, last_seq, page);
	}

	/**
	 * @Description: 根据数据key确定对应字段的数据类型
	 * @param map
	 * @return
	 */
	public Map<String, String> guessDict(Map<String, Object> map) {
		Map<String, String> dict = new HashMap<String, String>();

		Set<String> sets = map.keySet();
		for (String element : sets) {
			Object value = map.get(element);

			if (value instanceof Integer) {
				dict.put(element, "int");
			} else if (value instanceof Double) {
				dict.put(element, "double");
			} else {
				dict.put(element, "varchar");
			}
		}
		return dict;
	}

	// Used both as a bound argument and formatted directly into member filters.
	private String memberId() {
		String memId = MemberWrapper.instance().getId();
		return memId;
	}

	// Checks the master row with empty last_seq and page 0 for the current member; a missing row
	// or unparsable value counts as expired.
	public boolean listRequestExpired(String request) {
		String expire = listCacheField(kNdCacheFieldExpire, request, "", 0);
		boolean expired = true;
		try {
			if (!StringUtils.isEmpty(expire)) {
				expired = isDateExpire(Long.valueOf(expire));
			}
		} catch (Exception e) {
		}
		return expired;
	}

	// condition is a raw SQL fragment appended after the member filter; empty becomes 1=1.
	// limitToMember adds e.g. " _member_id in (42,0) and ", so rows stored with member 0 are also
	// included. limit 0 drops paging; otherwise the offset is page*limit, e.g. page 1 with limit
	// 10 starts at row 10. Values are decoded the same way as in arrayOfListRequest.
	public List<Map<String, Object>> listResultWithCondition(String condition, Api api, boolean limitToMember, int page, int limit) {
		mSyncLock.lock();
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

		try {
			if (StringUtils.isEmpty(condition)) {
				condition = " 1=1 ";
			}
			String sql = "";

			String memberLimit = "";

			if (limitToMember) {
				memberLimit = String.format(" _member_id in (%1$s,0) and ", memberId());
			}

			String tableName = tableNameForApi(api);
			// A missing table yields an empty list; the lock is still released by finally.
			if (!existCacheTable(tableName)) {
				return data;
			}
			
			sql = String.format("select * from %1$s where %2$s %3$s limit %4$d offset %5$d ", tableName, memberLimit, condition, limit, page * limit);
			if(limit == 0){
				sql = String.format("select * from %1$s where  %2$s %3$s", tableName, memberLimit, condition);
			}
			Logger.i(getClass(), sql);
			Cursor cursor = getDb().rawQuery(sql, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					String[] names = cursor.getColumnNames();
					do {
						Map<String, Object> row = new HashMap<String, Object>();
						for (int i = 0; i < names.length; i++) {
							String key = names[i];
							Object object = cursor.getString(cursor.getColumnIndex(key));

							if (object != null && object.toString().startsWith(CACHE_LIST_TRANLATED_SUFFIX)) {
								object = JSONUtils.json2list(object.toString().substring(CACHE_LIST_TRANLATED_SUFFIX.length()));
							} else if (object != null && object.toString().startsWith(CACHE_MAP_TRANLATED_SUFFIX)) {
								object = JSONUtils.json2map(object.toString().substring(CACHE_MAP_TRANLATED_SUFFIX.length()));
							}
							row.put(key, object);
						}
						data.add(row);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSyncLock.unlock();
		}
		return data;
	}
	
	// Counts with the same condition and member rules as listResultWithCondition; returns 0 when
	// the table is missing or on error.
	public int listResultCountWithCondition(String condition, Api api, boolean limitToMember) {
		mSyncLock.lock();
		int count = 0;
		try {
			if (StringUtils.isEmpty(condition)) {
				condition = " 1=1 ";
			}
			String sql = "";

			String memberLimit = "";
			
			if (limitToMember) {
				memberLimit = String.format(" _member_id in (%1$s,0) and ", memberId());
			}
			
			String tableName = tableNameForApi(api);
			if (existCacheTable(tableName)) {
				sql = String.format("select count(*) from %1$s where %2$s %3$s ", tableName, memberLimit, condition);
				Logger.i(getClass(), sql);
				Cursor cursor = getDb().rawQuery(sql, null);

				if (cursor != null) {
					// moveToNext on a fresh cursor moves to the single count row.
					cursor.moveToNext();
					count = cursor.getInt(0);
					cursor.close();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSyncLock.unlock();
		}
		return count;
	}
	
	// Convenience form with no member restriction.
	public List<Map<String, Object>> listResultWithCondition(String condition, Api api, int page, int limit) {
		return listResultWithCondition(condition, api, false, page, limit);
	}
	
	// Setting expire to 0 makes isDateExpire report expiry at once and lets deleteExpiredTempCache
	// remove these rows on its next run.
	public void setExpireForApi(Api api) {
		mSyncLock.lock();
		try {

			String sql = "update cp_list_request_mstr set expire=0 where api_ns=? and api_name=?";
			Object[] bindArgs = new Object[] { api.ns, api.name };
			getDb().execSQL(sql, bindArgs);

			sql = "update cp_detail_cache set expire=0 where api_ns=? and api_name=?";
			getDb().execSQL(sql, bindArgs);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSyncLock.unlock();
		}
	}

	// Returns every stored inform; the param column is exposed under the key api_param.
	public List<Map<String, Object>> informList() {
		mSyncLock.lock();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			String sql = "select * from cp_inform ";

			Cursor cursor = getDb().rawQuery(sql, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("api_ns", cursor.getString(cursor.getColumnIndex("api_ns")));
						map.put("api_name", cursor.getString(cursor.getColumnIndex("api_name")));
						map.put("api_param", cursor.getString(cursor.getColumnIndex("param")));
						list.add(map);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSyncLock.unlock();
		}
		return list;
	}
	
	/**
	 * @Description: 检查是否有新增列的方法,如果缓存表存在，则检查列是否有新增
	 * @param api
	 * @param valueMap
	 * @param keyField
	 * @return
	 */
	private String checkTableFieldForApi(Api api, Map<String, Object> valueMap, String keyField) {
		String tableName = tableNameForApi(api);

		if (!DbManager.instance().existTable(tableName)) {
			tableName = cacheTableForApi(api, valueMap, keyField);
		} else {
			Map<String, String> dict = guessDict(valueMap);
			for (String key : dict.keySet()) {
				if (!DbManager.existColumn(getDb(), tableName, key)) {
					StringBuffer sb = new StringBuffer();
					sb.append("alter table " + tableName + " add ").append(key + " ").append(dict.get(key) + " default null");
					Logger.i(getClass(), sb.toString());
					getDb().execSQL(sb.toString());
				}
			}

		}
		return tableName;
	}

	/**
	 * @Description: 创建缓存表
	 * @param api
	 * @param valueMap
	 * @return
	 */
	private String cacheTableForApi(Api api, Map<String, Object> valueMap, String keyField) {

		String tableName = tableNameForApi(api);
		if (!DbManager.instance().existTable(tableName)) {
			Map<String, String> dict = guessDict(valueMap);
			StringBuffer sbSql = new StringBuffer();

			sbSql.append(String.format("create table %1$s (_cache_seq INTEGER PRIMARY KEY AUTOINCREMENT ," + "_entity_id int not null default 0," + "_member_id int not null default 0," + "_key varchar not null default 0," + "_last_update timestamp not null default (datetime('now', 'localtime'))," + "_tick int not null default 0,", tableName));
			Set<String> sets = dict.keySet();
			for (String element : sets) {

				sbSql.append(String.format(" %1$s %2$s default null,", element, dict.get(element)));
			}
			// Drops the trailing comma left by the last appended column definition.
			String sql = sbSql.substring(0, sbSql.length() - 1) + ")";
			Logger.d(getClass(), sql);
			getDb().execSQL(sql);

			// Indexes (_entity_id,_key) to serve the _key and entity lookups.
			sql = "create index if not exists " + tableName + "_key" + " on " + tableName + "(_entity_id," + "_key)";
			Logger.d(getClass(), sql);
			getDb().execSQL(sql);
		}
		return tableName;
	}
	
	// Keeps the unique index on (_entity_id,keyField) in step with the key field recorded in
	// cp_req_dict. When the field differs (compared ignoring case), including the first time, it
	// drops the old index, empties the whole table for all entities, builds the new unique index
	// and records the field. An empty keyField changes nothing. The table and column must exist
	// first, so this runs after checkTableFieldForApi.
	private void checkKeyField(Api api, String keyField) {
		if (!StringUtils.isEmpty(keyField)) {
			String orgKeyField = getKeyField(api);
			if (!keyField.equalsIgnoreCase(orgKeyField)) {
				String tableName = tableNameForApi(api);
				if (!StringUtils.isEmpty(orgKeyField)) {
					String sql = "drop index " + tableName + "_i_" + orgKeyField;
					getDb().execSQL(sql);
				}
				
				String sqlDel = "delete from " + tableName;
				getDb().execSQL(sqlDel);
				
				String sql = "create unique index if not exists " + tableName + "_i_" + keyField + " on " + tableName + "(_entity_id," + keyField + " )";
				getDb().execSQL(sql);
				
				String sqlReq = "replace into cp_req_dict(api_ns,api_name,key_field) values(?,?,?) ";
				Object[] bindArgs = new Object[] { api.ns, api.name, keyField } ;
				getDb().execSQL(sqlReq, bindArgs);
			}
		}
		
	}
	
	// Returns the recorded key field, or "" when none is recorded.
	private String getKeyField(Api api) {
		String sql = "select key_field from cp_req_dict where api_ns=? and api_name=?";
		Cursor cursor = getDb().rawQuery(sql, new String[] { api.ns, api.name });
		if (cursor != null) {
			if (cursor.moveToNext()) {
				String orgKeyField = cursor.getString(0);
				cursor.close();
				return orgKeyField;
			}
			
			cursor.close();
		}
		
		return "";
	}

	/**
	 * 
	 * @Description: 更新列表结果表
	 * @param valueMap
	 * @param tick
	 * @param tableName
	 * @param keyField
	 * @throws SQLiteException
	 * @return
	 */
	private int updateListCacheTable(Map<String, Object> valueMap, long tick, String tableName, String keyField) {
		Set<String> sets = valueMap.keySet();
		for (String key : sets) {
			Object value = valueMap.get(key);
			if (value instanceof Map) {
				try {
					valueMap.put(key, CACHE_MAP_TRANLATED_SUFFIX + JSONUtils.map2jsonStr((Map<String, Object>) value));
				} catch (Exception e) {
					// If JSON conversion fails, the plain toString form is stored without a marker
					// and reads back as a string.
					valueMap.put(key, value.toString());
					e.printStackTrace();
				}
			} else if (value instanceof List) {
				try {
					valueMap.put(key, CACHE_LIST_TRANLATED_SUFFIX + JSONUtils.obj2json(value));
				} catch (Exception e) {
					valueMap.put(key, value.toString());
					e.printStackTrace();
				}
			}
		}
		
		int req = 0;
		
		try {
			int cache_seq = 0;
			String key = "";
			
			if (!StringUtils.isEmpty(keyField)) {
				// An element without keyField makes get return null, and toString throws; the
				// generic catch below then returns 0 without writing.
				key = valueMap.get(keyField).toString();
				String sql = String.format("select _cache_seq from %1$s where _entity_id=%2$d and %3$s=?", tableName, mEntityId, keyField);
				
				Cursor cursor = getDb().rawQuery(sql, new String[] { key });
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						cache_seq = cursor.getInt(0);

						StringBuffer sb = new StringBuffer();
						sb.append(" update " + tableName + " set");
						sb.append(" _member_id=?,_key=?,");

						// Slots 0 and 1 hold member id and key; the rest follow the order of the
						// same key set used to build the SET clause, so placeholders and values
						// line up.
						Object[] bindArgs = new Object[valueMap.size() + 2];
						bindArgs[0] = String.valueOf(memberId());
						bindArgs[1] = key;

						int i = 2;
						for (String objKey : sets) {
							sb.append(String.format(" %1$s=?,", objKey));
							bindArgs[i] = valueMap.get(objKey);
							i++;
						}

						// tick and cache_seq are numbers and are appended directly.
						sb.append(" _tick=" + tick + " where _cache_seq=" + cache_seq);
						Logger.i(getClass(), sb.toString());
						cursor.close();
						getDb().execSQL(sb.toString(), bindArgs);
						return cache_seq;
					} 
					cursor.close();
				}
			} 
			
			StringBuffer sb = new StringBuffer();
			sb.append(" insert into " + tableName + " (_entity_id,_member_id,_key,");
			StringBuffer pm = new StringBuffer();
			pm.append(" values (" + mEntityId + ",?,?,");

			Object[] bindArgs = new Object[valueMap.size() + 2];
			bindArgs[0] = String.valueOf(memberId());
			// Without a keyField, _key is stored as an empty string.
			bindArgs[1] = key;

			int i = 2;
			for (String objKey : sets) {
				sb.append(String.format(" %1$s,", objKey));
				pm.append("?,");
				bindArgs[i] = valueMap.get(objKey);
				i++;
			}

			sb.append(" _tick)");
			pm.append(tick + ")");
			sb.append(pm);

			Logger.d(getClass(), sb.toString());
			getDb().execSQL(sb.toString(), bindArgs);

			// last_insert_rowid() belongs to the connection; selecting it from the table repeats
			// it once per row, and the first row gives the id of the insert just made.
			String sqlStr = "select last_insert_rowid() from " + tableName;
			Cursor cursor2 = getDb().rawQuery(sqlStr, null);
			if (cursor2 != null) {
				if (cursor2.moveToFirst()) {
					req = cursor2.getInt(0);
					cursor2.close();
				} else {
					cursor2.close();
					Logger.e(getClass(), "no rowid found");
				}
			}
		} catch (SQLiteException e) {
			// Rethrown so updateListCacheRow can treat the failure as a schema mismatch.
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return req;
	}
	
	/**
	 * 更新列表数据一条数据
	 * @param valueMap 一条数据
	 * @param api api
	 * @param keyField 主键字段
	 * @param tick tick
	 * @return
	 */
	private int updateListCacheRow(Map<String, Object> valueMap, Api api, String keyField, long tick) {
		
		int req = 0;
		
		String tableName = tableNameForApi(api);
		try {
			req = updateListCacheTable(valueMap, tick, tableName, keyField);
		} catch (SQLiteException e) {
			checkTableFieldForApi(api, valueMap, keyField);
			try {
				req = updateListCacheTable(valueMap, tick, tableName, keyField);
			} catch (Exception e2) {
				e2.printStackTrace();
			} 
		}
		return req;
	}
	
	/**
	 * @param expire
	 * @desc 根据请求标识更新请求信息
	 * @param request
	 */
	private void updateExpire(String table, long expire, String request) {
		mSyncLock.lock();
		long expireTime = expireTime(expire);
		try {
			String sql = "update " + table + " set expire=" + expireTime + " where request=?";
			getDb().execSQL(sql, new Object[] { request });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSyncLock.unlock();
		}
	}

	/**
	 * @param expire
	 * @desc 根据api更新请求信息
	 * @param api
	 */
	private void updateExpire(String table, long expire, Api api) {
		mSyncLock.lock();
		long expireTime = expireTime(expire);
		try {
			String sql = "update " + table + " set expire=" + expireTime + "  where api_ns=? and api_name=?";
			getDb().execSQL(sql, new Object[] { api.ns, api.name });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSyncLock.unlock();
		}
	}

	// The four wrappers fix the table: list variants write cp_list_request_mstr and detail
	// variants cp_detail_cache.
	public void updateExpireforListRequest(long expire, String request) {
		updateExpire("cp_list_request_mstr", expire, request);
	}

	public void updateExpireforList(long expire, Api api) {
		updateExpire("cp_list_request_mstr", expire, api);
	}

	public void updateExpireforDetail(long expire, Api api) {
		updateExpire("cp_detail_cache", expire, api);
	}

	public void updateExpireforDetailRequest(long expire, String request) {
		updateExpire("cp_detail_cache", expire, request);
	}

	/**
	 * @param request
	 * @param api
	 * @param listArray
	 * @param globalVar
	 * @param options
	 */
	public void updateListCache(String request, Api api, List<Object> listArray, Map<String, Object> globalVar, Map<String, Object> options) {
		long expire = MapHelper.getLongValueByKey(options, "expire", 0);
		long tick = MapHelper.getLongValueByKey(options, "tick", 0);
		int page = MapHelper.getIntValueByKey(options, "page", 0);
		String last_seq = MapHelper.getStringValueByKey(options, "lastSeq", "");
		boolean incrementMode = (Boolean) options.get("incrementMode");
		// 增量取数据时page和lastSeq值修改
		if (incrementMode) {
			// Increment mode always stores under page 0 with empty last_seq, so successive calls
			// add to one master row.
			page = 0;
			last_seq = "";
		}
		String keyField = MapHelper.getStringValueByKey(options, "keyField", "");
		//记录last_seq
		String sortField = MapHelper.getStringValueByKey(options, "sortField", "");
		String lastSeq = "";// 没有sortField，表示在读取down list。last_seq 置空
		// With a sortField, the last element's sort value becomes _last_seq, e.g. sortField id
		// with a final id of 57 stores "57"; listArray must be non-null here.
		if (!StringUtils.isEmpty(sortField) && listArray.size() != 0) {
			Map<String, Object> lastOne = (Map<String, Object>) listArray.get(listArray.size()-1);
			lastSeq = MapHelper.getStringValueByKey(lastOne, sortField, "0");
		}
		globalVar.put(kNdGlobalFieldLastSeq, lastSeq);
		String globalString = new JSONObject(globalVar).toString();

		mSyncLock.lock();
		long expireTime = expireTime(expire);
		try {
			// A full load of page 0 first clears master and link rows for every page of the
			// request, so stale later pages are discarded. Data rows in the per-API table stay.
			if (!incrementMode&&page == 0) {
				deleteListCacheWithRequest(request);
			}
			
			String sql = "select req from cp_list_request_mstr where request=? and last_seq=? and page=" + page;
			Cursor cursor = getDb().rawQuery(sql, new String[] { request, last_seq });
			int req = 0;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					req = cursor.getInt(cursor.getColumnIndex("req"));
					// In increment mode an existing master row keeps its expire, tick, global and
					// links, and new elements are appended.
					if (!incrementMode) {
						sql = "update cp_list_request_mstr set api_ns=?,api_name=?,expire=?,tick=?,global=? where request=? and last_seq=? and page=? ";
						Object[] bindArgs = new Object[] { api.ns, api.name, expireTime, tick, globalString, request,last_seq, page };
						getDb().execSQL(sql, bindArgs);
						// A refreshed page drops its old links so it reflects only the new list.
						sql = "delete from cp_list_requestd_det where request_seq=" + req;
						getDb().execSQL(sql);
					}
				} else {
					if (incrementMode) {
						// tick is reset before the loop, so in this case new master and data rows
						// are written with tick 0.
						tick = 0;
					}
					sql = "insert into cp_list_request_mstr (request,last_seq,page,entity_id,api_ns,api_name,expire,tick,global,_member_id) values(?,?,?,?,?,?,?,?,?,?)";
					Object[] bindArgs = new Object[] { request, last_seq, page, mEntityId, api.ns, api.name, expireTime, tick, globalString, memberId() };
					getDb().execSQL(sql, bindArgs);

					// Read back to obtain the autoassigned req for the new master row.
					sql = "select req from cp_list_request_mstr where request=? and last_seq=? and page=" + page;
					Cursor cursor2 = getDb().rawQuery(sql, new String[] { request, last_seq });
					if (cursor2 != null) {
						if (cursor2.moveToFirst()) {
							req = cursor2.getInt(cursor2.getColumnIndex("req"));
						}
						cursor2.close();
					}
				}
				cursor.close();
			}
			if (listArray != null) {
				Map<String, Object> listElement = null;
				for (int order = 0, i = 0; i < listArray.size(); i++) {
					listElement = (Map<String, Object>) listArray.get(i);
					// Schema and key index are checked once per call from the first element; later
					// elements with extra keys rely on the retry in updateListCacheRow.
					if(i == 0){
						checkTableFieldForApi(api, listElement, keyField);
						checkKeyField(api, keyField);
					}
					int cache_seq = this.updateListCacheRow(listElement, api, keyField, tick);
					
					// Skips a link that already exists for this request and row. order restarts at
					// 0 on each call, so links appended in increment mode reuse list_order values
					// from earlier calls.
					String sqlCnt = String.format("select count(*) from cp_list_requestd_det where request_seq=%1$d and cache_seq=%2$d", req, cache_seq);
					Cursor cursor2 = getDb().rawQuery(sqlCnt, null);
					if (cursor2 != null) {
						cursor2.moveToNext();
						int count = cursor2.getInt(0);
						if (count == 0) {
							String sqlDet = "insert into cp_list_requestd_det (request_seq,cache_seq,list_order) values(?,?,?)";
							Object[] bindArgsDet = new Object[] { req, cache_seq, order };
							getDb().execSQL(sqlDet, bindArgsDet);
						}
						cursor2.close();
						order++;
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSyncLock.unlock();
		}
	}

	// REPLACE removes any cp_detail_cache row that conflicts on a unique constraint and inserts
	// this one; expire is turned into an absolute epoch-second time first.
	public void updateDetailCache(String request, Api api, String key, String data, long expire, long tick) {
		mSyncLock.lock();
		long expireTime = expireTime(expire);
		try {
			String sql = "replace into cp_detail_cache (request,entity_id,member_id,api_ns,api_name,key,data,expire,tick) values(?,?,?,?,?,?,?,?,?)";
			Object[] bindArgs = new Object[] { request, mEntityId, memberId(), api.ns, api.name, key, data, expireTime, tick };
			getDb().execSQL(sql, bindArgs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSyncLock.unlock();
		}
	}
	
	public void updateTickforListRequest(long tick, String request) {
		mSyncLock.lock();
		try {
			// Applies to every master row of the request, across all pages and last_seq values.
			String sql = "update cp_list_request_mstr set tick=" + tick + " where request=?";
			getDb().execSQL(sql, new Object[] { request });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mSyncLock.unlock();
		}
	}
}
