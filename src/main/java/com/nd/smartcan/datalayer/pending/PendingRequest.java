/*
 * Stores HTTP requests that could not be sent in SQLite and replays them later. The master table
 * has one row per pending API (namespace, name, related cache API, login flag). The detail table
 * has one row per queued request (key, reference, url, method, body). sendRequest sends at once,
 * and when login is needed but absent, or the send fails, it calls savePendingRequest. That method
 * creates or updates the master row, writes the detail row and starts a worker that runs
 * sendPendingJob on the shared daemon instance. sendPendingJob resends every queued row whose
 * login flag fits the current state, expires the related cache on success and removes what was
 * sent. Listing, counting and deleting find the master row by the namespace and name given to
 * setApi, so setApi must come first.
 */
package com.nd.smartcan.datalayer.pending;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.smartcan.core.restful.IHttpClientInterface;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.cache.CacheProxyDb;
import com.nd.smartcan.datalayer.db.DbManager;
import com.nd.smartcan.datalayer.tools.ActionCallBack;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.datalayer.tools.WorkerThread;
import com.nd.utilities.language.Json2Std;
import com.nd.utilities.language.StringUtils;
import com.nd.utilities.logger.Logger;
import com.nd.utilities.network.HttpWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PendingRequest {

	/**
	 * Master rows are identified by their seq column, which detail rows store as pendingType.
	 */
	private static final String kMasterTable = "pendingRequest_mstr";
	private static final String kDetailTable = "pendingRequest_det";

	/**
	 * Written to the master row as cp_api_ns and cp_api_name; a successful send expires the cache
	 * for this API.
	 */
	private Api mRelateCacheApi;
	private Api mPendingApi;
	private String mReferenceType;
	private boolean mNeedLogin;
	private SQLiteDatabase mDb;
	/**
	 * When true, saving an existing key inserts another row; when false, the existing row is
	 * updated in place.
	 */
	private boolean mDuplicate = true;

	private boolean allowDuplicate() {
		return this.mDuplicate;
	}

	/**
	 * Finds the master row by the pending API's namespace and name. If the row exists, it
	 * refreshes needLogin and the related cache API and returns its seq; if not, it inserts the
	 * row and returns the largest seq. If the lookup or insert throws, it returns whatever seq it
	 * had so far, usually 0.
	 */
	private int createPendingTypeIfNotExist(IHttpClientInterface httpWrapper) {
		int pendingType = 0;
		boolean needLogin = isNeedLogin();
		int needLoginInt = needLogin ? 1 : 0;
		String url = null;
		if (httpWrapper != null) {
			url = httpWrapper.getFinalUrl();
		}

		Api api = getRelateCacheApi();
		// A null related API is swapped for an empty Api, so the column values below can be read
		// without a null check.
		if (api == null) {
			api = new Api();
		}

		StringBuffer sbuffer;

		sbuffer = new StringBuffer().append("select seq from " + kMasterTable
				+ " where api_ns=? and api_name=?");

		try {
			// String.valueOf turns a null namespace or name into the text "null", so both lookup
			// and insert use that same text.
			Cursor cursor = getDb().rawQuery(sbuffer.toString(),
					new String[] { String.valueOf(mPendingApi.ns),
							String.valueOf(mPendingApi.name) });

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					pendingType = cursor.getInt(0);
					cursor.close();
					sbuffer = new StringBuffer();
					// needLogin is written straight into the SQL as 0 or 1; only the related API
					// columns are bound.
					sbuffer.append("update " + kMasterTable + " set needLogin="
							+ needLoginInt + ",cp_api_ns=?,cp_api_name=? where seq="+ pendingType);
					getDb().execSQL(sbuffer.toString(), new Object[] {
							String.valueOf(api.ns), String.valueOf(api.name) });
					// The existing row is reused, so each API keeps only one master row.
					return pendingType;
				}
				cursor.close();
			}

			sbuffer = new StringBuffer();
			sbuffer.append("insert into " + kMasterTable
					+ "(api_ns,api_name,cp_api_ns,cp_api_name,needLogin) values (?,?,?,?,"
					+ needLoginInt + ")");
			getDb().execSQL(sbuffer.toString(), new Object[] {
					String.valueOf(mPendingApi.ns), String.valueOf(mPendingApi.name),
					String.valueOf(api.ns), String.valueOf(api.name) });
		} catch (Exception e) {
			e.printStackTrace();
			return pendingType;
		}

		try {
			// Reads the largest seq, which is taken as the row the insert above just added.
			Cursor cursor = getDb().rawQuery(
					"select max(seq) from " + kMasterTable, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					pendingType = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pendingType;
	}

	/**
	 * Volatile for the double-checked creation below. This instance never calls setApi; it is used
	 * only by sendPendingJob, which scans all master rows, not one API.
	 */
	static volatile PendingRequest mDaemonInstance = null;

	public static PendingRequest daemonInstance() {
		if (mDaemonInstance == null) {
			synchronized (PendingRequest.class) {
				if (mDaemonInstance == null) {
					mDaemonInstance = new PendingRequest();
				}
			}
		}
		return mDaemonInstance;
	}

	/**
	 * Fetches the database from DbManager on first use and keeps it for later calls.
	 */
	private SQLiteDatabase getDb() {
		if (mDb == null) {
			mDb = DbManager.instance().getDb();
		}
		return mDb;
	}

	public PendingRequest() {
	}

	/**
	 * Read-only version of createPendingTypeIfNotExist. It returns 0 when no master row matches or
	 * the query fails, and callers read 0 as no pending type.
	 */
	private int getPendingType() {
		StringBuffer sbuffer;
		int pendingType = 0;

		sbuffer = new StringBuffer().append("select seq from " + kMasterTable
				+ " where api_ns=? and api_name=?");

		try {
			Cursor cursor = getDb().rawQuery(sbuffer.toString(),
					new String[] { String.valueOf(mPendingApi.ns),
							String.valueOf(mPendingApi.name) });

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					pendingType = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return pendingType;
	}

	public static PendingRequest initWithApi(Api api) {

		return initWithApi(api, true);
	}

	public static PendingRequest initWithApi(Api api, String referenceType) {
		return initWithApi(api, referenceType, true);
	}

	/**
	 * Every factory starts with needLogin false and no related cache API; callers set these
	 * afterwards through the setters.
	 */
	public static PendingRequest initWithApi(Api api, String referenceType,
			boolean allowDuplicate) {
		PendingRequest request = new PendingRequest();

		request.setApi(api);
		request.setReferenceType(referenceType);
		request.setNeedLogin(false);
		request.setRelateCacheApi(null);
		request.setAllowDuplicate(allowDuplicate);

		return request;
	}

	public static PendingRequest initWithApi(Api api, boolean allowDuplicate) {
		PendingRequest request = new PendingRequest();

		request.setApi(api);
		request.setReferenceType(null);
		request.setNeedLogin(false);
		request.setRelateCacheApi(null);
		request.setAllowDuplicate(allowDuplicate);

		return request;
	}

	/**
	 * Returns the parsed JSON body of each queued request for the pending API, newest first by the
	 * added column. A non-null referenceType also becomes the stored reference type. A null or
	 * empty reference drops the ref filter. cur_page counts from zero: page 2 with size 10 gives
	 * limit 10 offset 20. A page_size of 0 or less returns every row.
	 */
	private List<Map<String, Object>> listPendingJob(String referenceType, int cur_page, int page_size) {
		String limitStr;
		String refWhere;
		String[] selectionArgs;

		if (referenceType != null) {
			setReferenceType(referenceType);
		}

		if (!StringUtils.isEmpty(referenceType)) {
			refWhere = " and ref=? ";
			selectionArgs = new String[] { String.valueOf(mPendingApi.ns),
					String.valueOf(mPendingApi.name), referenceType };
		} else {
			refWhere = "";
			selectionArgs = new String[] { String.valueOf(mPendingApi.ns),
					String.valueOf(mPendingApi.name) };
		}

		if (page_size > 0) {
			limitStr = " limit " + page_size + " offset  " + cur_page
					* page_size;
		} else {
			limitStr = "";
		}

		List<Map<String, Object>> allDeviceDic = new ArrayList<Map<String, Object>>();

		// Joins each detail row to its master row through pendingType, then filters on the
		// master's API namespace and name.
		String tmpSql = "select * from " + kMasterTable + "," + kDetailTable
				+ " where pendingType=" + kMasterTable + ".seq and api_ns=?"
				+ " and api_name=? "
				+ refWhere + " order by added desc " + limitStr;

		try {
			Cursor cursor = getDb().rawQuery(tmpSql, selectionArgs);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						String fields = cursor.getString(cursor
								.getColumnIndex("fields"));
						Json2Std json = new Json2Std(fields);

						// Only the stored body is returned; url, method and key are not part of
						// the result.
						allDeviceDic.add(json.getDataMap());
					} while (cursor.moveToNext());
				}
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return allDeviceDic;

	}

	public List<Map<String, Object>> allPendingJob() {
		return listPendingJob(getReferenceType(), 0, 0);
	}

	public List<Map<String, Object>> allPendingJob(String referenceType) {
		return listPendingJob(referenceType, 0, 0);
	}

	/**
	 * Deletes the detail rows before the master row. If no master row exists, both statements run
	 * against pendingType 0.
	 */
	public void deleteAllPendingJob() {

		StringBuffer sbuff;

		int pendingType = getPendingType();

		sbuff = new StringBuffer().append("delete from " + kDetailTable
				+ " where pendingType=" + pendingType);
		getDb().execSQL(sbuff.toString());

		sbuff = new StringBuffer().append("delete from " + kMasterTable
				+ " where seq=" + pendingType);
		getDb().execSQL(sbuff.toString());
	}

	/**
	 * The seq here is a detail row's own seq, so this deletes that one request whatever API it
	 * belongs to.
	 */
	public void deletePendingByInnerSeq(int seq) {
		StringBuffer sbuff;
		sbuff = new StringBuffer().append("delete from " + kDetailTable
				+ " where seq=" + seq);
		getDb().execSQL(sbuff.toString());

	}

	public void deletePendingByKey(String key) {
		StringBuffer sbuff;
		int pendingType = getPendingType();
		sbuff = new StringBuffer().append("delete from " + kDetailTable
				+ " where pendingType=" + pendingType + " and key=?");
		getDb().execSQL(sbuff.toString(), new Object[] { String.valueOf(key) });
	}

	public void deletePendingByReference(String referenceType) {
		StringBuffer sbuff;
		int pendingType = getPendingType();
		sbuff = new StringBuffer().append("delete from " + kDetailTable
				+ " where pendingType=" + pendingType + " and ref=?");
		getDb().execSQL(sbuff.toString(),
				new Object[] { String.valueOf(referenceType) });

	}

	/**
	 * Returns false when the API has no master row, without querying the detail table.
	 */
	public boolean existPendingRequestKey(String key) {
		StringBuffer sbuffer;

		boolean exist = false;

		int pendingType = getPendingType();

		if (pendingType > 0) {
			sbuffer = new StringBuffer().append("select count(*) from "
					+ kDetailTable + " where pendingType = " + pendingType
					+ " and key=?");
			try {
				Cursor cursor = getDb().rawQuery(sbuffer.toString(),
						new String[] { String.valueOf(key) });

				if (cursor != null) {
					// The cursor is closed in both branches before exist is set.
					if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
						cursor.close();
						exist = true;
					} else {
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return exist;
	}



	public Api getApi() {
		return mPendingApi;
	}

	public String getReferenceType() {
		return mReferenceType;
	}

	public Api getRelateCacheApi() {
		return mRelateCacheApi;
	}

	public boolean isNeedLogin() {
		return mNeedLogin;
	}

	public List<Map<String, Object>> listPendingJobPage(int cur_page,
			int page_size) {
		return listPendingJob(getReferenceType(), cur_page, page_size);
	}

	/**
	 * Each call builds a new worker named sendPendingJob that needs network and quits when
	 * finished. Its job calls sendPendingJob on the daemon instance, not on this request.
	 */
	public void notifyJob() {
		HashMap<String, Object> param = new HashMap<String, Object>();

		WorkerThread worker = WorkerThread.workerWithName("sendPendingJob");

		worker.setJobEntry(new ActionCallBack(new ActionCallBack.IFunc() {

			@Override
			public boolean doAction(Map<String, Object> param) {
				return PendingRequest.daemonInstance().sendPendingJob(param);
			}
		}, null));
		worker.setNeedNetwork(true);
		worker.setQuitOnFinished(true);
		worker.setTimeInterval(3600);
		worker.setDefaultParam(param);
		worker.startThread();
	}

	/**
	 * httpWrapper must be non-null, because its getters are called directly. The master row is
	 * made first, so its seq is valid for the key check and for both statements below.
	 */
	public void savePendingRequest(IHttpClientInterface httpWrapper, String key,
			String referenceType) {
		StringBuffer sbuffer;
		Object[] bindArgs;
		int pendingType = createPendingTypeIfNotExist(httpWrapper);
		boolean existKey;
		existKey = existPendingRequestKey(key);

		String methodname = httpWrapper.getMethodString();
		String fields = httpWrapper.getPostFields();
		String url = httpWrapper.getFinalUrl();

		// With duplicates disallowed, saving key "a" twice rewrites one row; with the default of
		// true, it adds a second row.
		if (existKey && !allowDuplicate()) {
			/* duplicate just update */
			sbuffer = new StringBuffer();
			sbuffer.append("update " + kDetailTable
					+ " set fields=?,ref=?,method=?,url=? where pendingType="
					+ pendingType + " and key=?");
			// Null values are stored as the text "null" through String.valueOf, including a null
			// reference type.
			bindArgs = new Object[] { String.valueOf(fields),
					String.valueOf(referenceType), String.valueOf(methodname),
					String.valueOf(url), String.valueOf(key) };
		} else {
			/* not duplicate just insert */
			sbuffer = new StringBuffer();
			sbuffer.append("insert into "
					+ kDetailTable
					+ "(pendingType,key,ref,url,method,fields) values ("
					+ pendingType + ",?,?,?,?,?)");
			bindArgs = new Object[] { String.valueOf(key),
					String.valueOf(referenceType), String.valueOf(url),
					String.valueOf(methodname), String.valueOf(fields) };
		}

		getDb().execSQL(sbuffer.toString(), bindArgs);
		notifyJob();
	}

	/**
	 * Resends every queued request whose master row fits the current login state. Each success is
	 * flagged deleted and the related cache API is expired, master rows with no detail rows are
	 * removed, and the flagged rows are then deleted. Returns true when the final count finds no
	 * flagged rows.
	 */
	public boolean sendPendingJob(Map<String, Object> param)
	{
		StringBuffer sbuffer;
		/* 获得全部 */

		boolean ended = false;
		int childSeq = 0;
		int pendingType = 0;
		String loginTag;
		boolean isLogin = MemberWrapper.instance().isLogin();
		// When logged in, rows needing login (1) and rows not needing it (0) are both sent;
		// otherwise only rows with 0 are sent.
		loginTag = isLogin ? "0,1" : "0";

		Logger.i(getClass(), "b0");

		sbuffer = new StringBuffer().append("select * from " + kMasterTable
				+ " where needLogin in (" + loginTag + ") ");
		try {

			Logger.i(getClass(), "bb0:" + sbuffer.toString());
			Cursor cursor = getDb().rawQuery(sbuffer.toString(), null);

			if (cursor != null) {
				// One Api object is reused for every master row; its namespace and name are
				// overwritten on each pass.
				Api api = new Api();
				if (cursor.moveToFirst()) {
					do {
						String published_api;
						published_api = cursor.getString(cursor
								.getColumnIndex("api_name"));
						pendingType = cursor.getInt(cursor
								.getColumnIndex("seq"));

						api.ns = cursor.getString(cursor
								.getColumnIndex("cp_api_ns"));
						api.name = cursor.getString(cursor
								.getColumnIndex("cp_api_name"));

						sbuffer = new StringBuffer().append("select * from "
								+ kDetailTable + " where pendingType="
								+ pendingType);

						try {
							Cursor cursor2 = getDb().rawQuery(
									sbuffer.toString(), null);

							if (cursor2 != null) {
								if (cursor2.moveToFirst()) {
									do {
										childSeq = cursor2.getInt(cursor2
												.getColumnIndex("seq"));
										String fields = cursor2
												.getString(cursor2
														.getColumnIndex("fields"));
										String methodname = cursor2
												.getString(cursor2
														.getColumnIndex("method"));
										String url = cursor2.getString(cursor2
												.getColumnIndex("url"));

										HttpWrapper hw = new HttpWrapper(url);
										hw.setMethod(methodname);
										// The stored fields string is sent again as the JSON body,
										// with the stored method and url.
										hw.addPostJsonMap(fields);

										hw.sendRequest();
										// if success
										if (!hw.isError()) {

											// Success only sets the deleted flag here; the rows
											// are removed in one statement after the loop.
											sbuffer = new StringBuffer();
											sbuffer.append("update "
													+ kDetailTable
													+ " set deleted=1 where seq="
													+ childSeq);
											getDb().execSQL(sbuffer.toString());
											setCacheProxyExpire(api);
										}
									} while (cursor2.moveToNext());
								} else {
									// A master row with no queued requests left is deleted, so
									// later scans skip it.
									sbuffer = new StringBuffer();
									sbuffer.append("delete from "
											+ kMasterTable
											+ " where seq="
											+ pendingType);
									getDb().execSQL(sbuffer.toString());
								}
								cursor2.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This delete runs even if the scan above threw, clearing rows that were flagged before
		// the error.
		sbuffer = new StringBuffer().append("delete from " + kDetailTable
				+ " where deleted=1");
		getDb().execSQL(sbuffer.toString());

		// Counts flagged rows left after the purge; if this query throws, ended stays false.
		sbuffer = new StringBuffer().append("select count(*) from "
				+ kDetailTable + " where deleted=1");
		try {
			Cursor cursor2 = getDb().rawQuery(sbuffer.toString(), null);

			if (cursor2 != null) {
				if (cursor2.moveToFirst()) {
					if (cursor2.getInt(0) == 0) {
						ended = true;
					}
				}
				cursor2.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ended;
	}

	/**
	 * Uses the reference type stored on this request.
	 */
	public boolean sendRequest(IHttpClientInterface httpWrapper, String key) {

		return sendRequest(httpWrapper, key, getReferenceType());
	}

	/**
	 * Returns true only when the request goes out now without error. Otherwise it is queued with
	 * savePendingRequest, and that also happens without any send attempt if login is needed and
	 * the member is not logged in.
	 */
	public boolean sendRequest(IHttpClientInterface httpWrapper, String key,
			String referenceType) {
		boolean allSend = false;

		if (isNeedLogin() && !MemberWrapper.instance().isLogin()) {
			// not logged in: save as pending and retry after login
			savePendingRequest(httpWrapper, key, referenceType);
		} else {
			httpWrapper.sendRequest();
			if (httpWrapper.isError()) {
				savePendingRequest(httpWrapper, key, referenceType);
			} else {
				allSend = true;
				setCacheProxyExpire();
			}
		}
		return allSend;
	}

	public void setAllowDuplicate(boolean duplicate) {
		this.mDuplicate = duplicate;
	}

	public void setApi(Api api) {
		mPendingApi = api;
	}

	/**
	 * Expires the related cache API set through setRelateCacheApi, which the factories leave null.
	 */
	public void setCacheProxyExpire() {
		setCacheProxyExpire(getRelateCacheApi());
	}

	public void setCacheProxyExpire(Api api) {
		CacheProxyDb.instance().setExpireForApi(api);
	}

	public void setNeedLogin(boolean needLogin) {
		mNeedLogin = needLogin;
	}

	public void setReferenceType(String referenceType) {
		mReferenceType = referenceType;
	}

	public void setRelateCacheApi(Api api) {
		mRelateCacheApi = api;
	}

	/**
	 * Counts queued requests for the pending API with the same join and filter as listPendingJob.
	 * It always uses the stored reference type, and null or "" means no ref filter.
	 */
	public int total() {
		String sql;
		String refWhere;
		String[] selectionArgs;
		if (getReferenceType() != null && !getReferenceType().equals("")) {
			refWhere = " and ref=? ";
			selectionArgs = new String[] { String.valueOf(mPendingApi.ns),
					String.valueOf(mPendingApi.name), getReferenceType() };
		} else {
			refWhere = "";
			selectionArgs = new String[] { String.valueOf(mPendingApi.ns),
					String.valueOf(mPendingApi.name) };
		}

		sql = "select count(*) from " + kMasterTable + "," + kDetailTable
				+ " where pendingType=" + kMasterTable + ".seq and api_ns=?"
				+ " and api_name=? "
				+ refWhere;
		int total = 0;

		try {
			Cursor cursor = getDb().rawQuery(sql, selectionArgs);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					total = cursor.getInt(0);
				}
				cursor.close();
			} else {
				total = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return total;
	}

	public interface HttpComplete {
		public void completion(HttpWrapper httpWrapper);
	}
}
