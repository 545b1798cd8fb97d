/*
 * Serves API data through a local cache. A subclass parses each HTTP response through the abstract
 * getters, and this base class decides whether to answer from CacheProxyDb or from the network,
 * then writes responses back into the cache. init must run before the setters' values are used,
 * since it supplies the HttpWrapper, Api and database used everywhere. The request paths first
 * call generateUniqueKey, which binds pager arguments onto the HttpWrapper and derives mUniqueKey;
 * queryCache and cacheResult then read and write list or detail rows under that key. Results are
 * wrapped in CacheProxyResult, whose RequestStat tells callers whether the data is fresh, stale,
 * incremental or failed.
 */
package com.nd.smartcan.datalayer.cache;

import android.text.TextUtils;

import com.nd.smartcan.datalayer.cache.CacheProxyResult.RequestStat;
import com.nd.smartcan.datalayer.tools.SdkEnvironment;
import com.nd.smartcan.datalayer.tools.WorkerThread;
import com.nd.utilities.language.Json2Std;
import com.nd.utilities.language.StringUtils;
import com.nd.utilities.logger.Logger;
import com.nd.utilities.network.HttpWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public abstract class CacheProxy {

	// 状态码
	protected static final int STAT_OK = 200;
	/**
	 * Codes compared against getReturnStatus in cacheResult; any other code falls to the default
	 * case and becomes serverFailed.
	 */
	protected static final int STAT_NO_CHANGE = 304;
	protected static final int STAT_KICKOUT = 409;
	protected static final int STAT_UNAUTHORIZE = 403;
	protected static final int STAT_ERROR = 406;
	protected static final int STAT_NEED_LOGIN = 401;
	// 缓存配置信息字段
	protected static final String kInfoFieldTick = "tick";// 缓存将过期的tick标志
	/**
	 * Keys of the listInfo map that saveListCache stores alongside each saved page.
	 */
	protected static final String kInfoFieldPage = "page";
	protected static final String kInfoFieldLastSeq = "lastSeq";
	protected static final String kInfoFieldKeyField = "keyField";
	protected static final String kInfoFieldSortField = "sortField";
	protected static final String kInfoFieldIncrementMode = "incrementMode";
	protected static final String kInfoFieldIncrementTick = "incrementTick";
	protected static final String kInfoFieldExpire = "expire";

	protected static final String kHeaderFieldInformTick = "inform_tick";// 服务端过期inform,tick标志
	protected static final String kHeaderFieldTick = "tick";
	/**
	 * The double-underscore pager names are bound as arguments on the HttpWrapper by
	 * generateUniqueKey, separately from the GET fields named by the mApiParamNameFor* settings.
	 */
	protected static final String kPagerFieldPage = "__page";
	protected static final String kPagerFieldLastSeq = "__lastseq";
	protected static final String kPagerFieldStart = "__start";
	protected static final String kPagerFieldCount = "__count";
	protected static final String kPagerFieldListTick = "__timestamp";


	protected boolean mForceRequest;							// 是否强制向服务端获取数据【TRUE：是 FALSE：否】
	protected boolean mIncrementMode;							// 是否使用增量模式读取数据【TRUE：是 FALSE：否】
	protected boolean mLoginRequired;							// 是否需要登录
	protected CacheMode mCacheMode;								// cache 数据类型【列表 or 详细】

	protected String mUniqueKey;								// 缓存唯一标识
	protected String mApiParamNameForStart;						// 起始位置的请求参数名
	protected String mApiParamNameForLastSeq;					// 锚点的请求参数名
	protected String mApiParamNameForPage;						// 页码的请求参数名
	protected String mApiParamNameForPageSize;					// 每页大小的请求参数名

	protected String mLastSeq;									// Pager支持 锚点 默认值 ""
	protected int mPage;										// Pager支持 页码 默认值 0
	protected int mPageSize;									// Pager支持 单页记录个数 默认值 100
	// Optional
	protected String mKeyField;									// 优化参数 服务端返回结果中 主键描述
	protected String mSortField;								// 优化参数 排序字段
	protected long mExpire;										// 优化参数 缓存到期时间（s），使用默认 可以填0，永不过期 也可以设=99999999
	// 搜索相关
	protected Map<String, String> mOtherParam;					// 优化参数 独立参数Map <key,value> 需与服务端确定

	protected CacheProxyDb mCacheDb;							// 缓存数据库 instance
	protected HttpWrapper mHttpClient;							// 网络通讯
	/**
	 * Both are refreshed from the HttpWrapper at the start of each cacheResult call, so the
	 * abstract getters a subclass implements see only the latest response.
	 */
	protected Map<String, Object> mResponseJson;				// 响应数据 json
	protected List<Object> lResponseJson;						// 响应数据 json
	protected String mWc;
	/**
	 * Namespace and name pair passed with mUniqueKey to the database's list and detail writes and
	 * to the result builders.
	 */
	protected Api mApi;

	/**
	 * Hooks a subclass fills from mResponseJson or lResponseJson; the list and detail getters are
	 * read by saveListCache and saveDetailCache, which run only on a success status.
	 */
	protected abstract Map<String, Object> getListGlobalFromResponse();

	protected abstract String getDeletedFromResponse();

	protected abstract long getResponseTick();

	protected abstract List<Object> getListDataFromResponse();

	protected abstract String getDetailFromResponse();

	protected abstract String getErrorMsgFromResponse();

	/**
	 * Finds the record's primary-key value by parsing getDetailFromResponse as JSON and reading
	 * mKeyField. If mKeyField is empty, or parsing or the lookup throws (a missing field gives
	 * null, whose toString throws), the key stays "0".
	 */
	protected String getDetailKeyFromResponse() {
		String key = "0";
		if (!StringUtils.isEmpty(this.mKeyField)) {
			try {
				String detail = this.getDetailFromResponse();
				key = new Json2Std(detail).getDataMap().get(this.mKeyField).toString();
			} catch (Exception ex) {
			}
		}
		return key;
	}

	/**
	 * Defaults give non-incremental, non-forced paging from page 0 with 100 rows per page and
	 * expiry 0. mCacheMode stays null until setCacheMode, and queryCache and the success path of
	 * cacheResult then treat the proxy as a detail cache.
	 */
	public CacheProxy() {
		this.mForceRequest = false;

		this.mIncrementMode = false;
		this.mLoginRequired = false;
		this.mLastSeq = "";
		this.mPage = 0;
		this.mPageSize = 100;

		this.mKeyField = "";
		this.mSortField = "";
		this.mExpire = 0;
		this.mOtherParam = new HashMap<String, String>();
	}

	/* *
	 * 初始化
	 * */
	public void init(HttpWrapper httpWrapper, Api api) {
		// Must run before any request method, because generateUniqueKey, queryCache and
		// cacheResult dereference mHttpClient and mCacheDb. It resets incremental mode, so
		// setIncrementMode only takes effect when called after init.
		this.mHttpClient = httpWrapper;
		this.mApi = api;
		this.mCacheDb = CacheProxyDb.instance();
		this.mIncrementMode = false;
	}

	/* *
	 * 保存列表缓存
	 * */
	protected CacheProxyResult saveListCache(long resultTick, int page,
			String lastSeq) {
		// Writes one page of list data from the current response. page and lastSeq are the paging
		// position captured before the request, and are stored in the list info.
		List<Object> listData = this.getListDataFromResponse();
		Map<String, Object> listGlobal = this.getListGlobalFromResponse();
		// A missing global block is stored as an empty map rather than null.
		if (listGlobal == null) {
			listGlobal = new HashMap<String, Object>();
		}

		// list info
		Map<String, Object> listInfo = new HashMap<String, Object>();
		// Metadata saved next to the page, recording the settings and paging position in force
		// when it was fetched.
		listInfo.put(kInfoFieldKeyField, this.mKeyField);
		listInfo.put(kInfoFieldSortField, this.mSortField);
		listInfo.put(kInfoFieldTick, resultTick);
		listInfo.put(kInfoFieldExpire, this.mExpire);
		listInfo.put(kInfoFieldPage, page);
		listInfo.put(kInfoFieldIncrementMode, this.mIncrementMode);
		listInfo.put(kInfoFieldLastSeq, lastSeq);

		// update
		if (this.mIncrementMode) {
			String deletedList = this.getDeletedFromResponse();
			if (!StringUtils.isEmpty(deletedList)) {
				this.mCacheDb.deleteListCache(deletedList, this.mUniqueKey,
						this.mApi);
			}

			this.mCacheDb.updateListCache(this.mUniqueKey, this.mApi, listData,
					listGlobal, listInfo);
			if (resultTick > 0) {
				this.mCacheDb.updateTickforListRequest(resultTick,
						this.mUniqueKey);
			}

			// 是否读完
			Logger.i(this.getClass(), "increment " + "pagesize="
					+ this.mPageSize + " dataSize=" + listData.size());
			// A short page means the server has no more increments. For example, with mPageSize
			// 100, 37 rows ends the loop with incrementFinish and renews the list's expiry, while
			// exactly 100 rows reports incrementNotFinish so incrementRequest fetches the next
			// page.
			if (listData.size() < this.mPageSize) {
				// 标识 - 读完
				this.mCacheDb.updateExpireforListRequest(this.mExpire,
						this.mUniqueKey);

				CacheProxyResult succResult = CacheProxyResult.resultWithStat(
						RequestStat.incrementFinish, null);
				return succResult;
			} else {
				CacheProxyResult succResult = CacheProxyResult.resultWithStat(
						RequestStat.incrementNotFinish, null);
				return succResult;
			}
		} else {
			this.mCacheDb.updateListCache(this.mUniqueKey, this.mApi, listData,
					listGlobal, listInfo);

			// Full mode stores the page and then reads it back from the database using the current
			// mLastSeq and mPage, so the result reflects what was stored.
			CacheProxyResult succResult = CacheProxyResult
					.listResultWithRequest(this.mUniqueKey, this.mApi,
							this.mLastSeq, this.mPage, this.mCacheDb);
			succResult.mRequestStat = RequestStat.requestSuccess;
			return succResult;
		}
	}

	/* *
	 * 保存详细缓存
	 * */
	protected CacheProxyResult saveDetailCache(long resultTick) {

		// Stores the detail JSON under mUniqueKey and the key derived by getDetailKeyFromResponse,
		// with the current expiry and response tick, then returns it read back from the database
		// marked requestSuccess.
		String key = this.getDetailKeyFromResponse();
		String detail = this.getDetailFromResponse();

		this.mCacheDb.updateDetailCache(this.mUniqueKey, this.mApi, key,
				detail, this.mExpire, resultTick);

		CacheProxyResult succResult = CacheProxyResult.detailResultWithRequest(
				this.mUniqueKey, this.mApi, this.mCacheDb);
		succResult.mRequestStat = RequestStat.requestSuccess;
		return succResult;
	}

	/**
	 * Returns null when nothing is cached for the current key, otherwise a result marked useCache
	 * or useCacheNeedRefresh. For lists, staleness is checked only on page 0: a later page that
	 * exists is always reported as useCache, even if the list has expired.
	 */
	protected CacheProxyResult queryCache() {
		CacheProxyResult cacheResult = null;

		if (this.mCacheMode == CacheMode.listCache) {
			if (this.mCacheDb.existListRequest(this.mUniqueKey, this.mLastSeq,
					this.mPage)) {
				// record
				cacheResult = CacheProxyResult.listResultWithRequest(
						this.mUniqueKey, this.mApi, this.mLastSeq, this.mPage,
						this.mCacheDb);
				if ((this.mPage == 0)
						&& (this.mCacheDb
								.listRequestExpired(this.mUniqueKey))) {
					cacheResult.mRequestStat = RequestStat.useCacheNeedRefresh;
					Logger.i(this.getClass(), "use cache need refresh");
				} else {
					cacheResult.mRequestStat = RequestStat.useCache;
					Logger.i(this.getClass(), "use cache ");
				}
			}
		} else {
			if (this.mCacheDb.existDetailRequest(this.mUniqueKey)) {
				cacheResult = CacheProxyResult.detailResultWithRequest(
						this.mUniqueKey, this.mApi, this.mCacheDb);

				if (this.mCacheDb.detailRequestExpired(this.mUniqueKey)) {
					cacheResult.mRequestStat = RequestStat.useCacheNeedRefresh;
					Logger.i(this.getClass(), "use cache need refresh");
				} else {
					cacheResult.mRequestStat = RequestStat.useCache;
					Logger.i(this.getClass(), "use cache ");
				}
			}
		}

		if (cacheResult == null) {
			Logger.i(this.getClass(), "no cache found");
		}

		return cacheResult;
	}

	/**
	 * Interprets the response already held by mHttpClient, so callers must have sent the request
	 * first. requestPage and requestLastSeq are the paging position captured before
	 * generateUniqueKey ran.
	 */
	public CacheProxyResult cacheResult(int requestPage,
			String requestLastSeq) {
		// 获取 网络请求状态 列表 and 详细（自增与否）
		this.mResponseJson = this.mHttpClient.getRetrievedJson();
		this.lResponseJson = this.mHttpClient.getlRetrievedJson();


		// 服务端异动Tick
		long newInformTick = 0;
		// getHeader returns null in this class, so newInformTick stays 0 unless a subclass
		// supplies headers.
		Map<String, Object> responseHeader = getHeader();
		if ((responseHeader != null)
				&& responseHeader.containsKey(kHeaderFieldInformTick)) {
			newInformTick = (Long) responseHeader.get(kHeaderFieldInformTick);
		}

		// 请求请求反馈的tick
		long resultTick = this.getResponseTick();
		// 缓存过期时间
		if (this.mExpire > 99999999)
			this.mExpire = 99999999;

		// 缓存实体 保存
		Logger.i(this.getClass(), "resultTick=" + resultTick + " informTick="
				+ newInformTick + " expire=" + this.mExpire + " keyField="
				+ this.mKeyField + " sortField=" + this.mSortField);

		// A server inform tick newer than the one stored under informRequestKey hands the URL to
		// the expire-inform worker thread. The stored tick itself is written only through
		// saveServerInformTick.
		if (newInformTick > this.serverInformTick()) {
			this.notifyExpireInform(this.mHttpClient.getUrl());
		}

		CacheProxyResult proxyStat;
		// getReturnStatus folds every 2xx to 200, so 201 is saved like 200. A 304 keeps the local
		// rows and only renews their expiry, and any code without a case, such as 500, becomes
		// serverFailed.
		switch (this.getReturnStatus()) {
		case STAT_OK:
			if (this.mCacheMode == CacheMode.listCache) {
				proxyStat = this.saveListCache(resultTick, requestPage,
						requestLastSeq);
			} else {
				proxyStat = this.saveDetailCache(resultTick);
			}
			break;
		case STAT_NO_CHANGE:
			if (this.mCacheMode == CacheMode.listCache) {
				this.mCacheDb.updateExpireforListRequest(this.mExpire,
						this.mUniqueKey);
			} else if (this.mCacheMode == CacheMode.detailCache) {
				this.mCacheDb.updateExpireforDetailRequest(this.mExpire,
						this.mUniqueKey);
			}
			proxyStat = CacheProxyResult.resultWithStat(
					RequestStat.keepLocalCache, null);
			break;
		case STAT_NEED_LOGIN:
			proxyStat = CacheProxyResult.resultWithStat(
					RequestStat.needLogin, null);
			break;
		case STAT_KICKOUT:
			proxyStat = CacheProxyResult.resultWithStat(
					RequestStat.kickOut, null);
			break;
		case STAT_UNAUTHORIZE:
			proxyStat = CacheProxyResult.resultWithStat(
					RequestStat.permissionDeny, null);
			break;
		case STAT_ERROR:
			// Only the 406 path carries a message, taken from the response by the subclass.
			proxyStat = CacheProxyResult.resultWithStat(
					RequestStat.requestFailed, this.getErrorMsgFromResponse());
			break;
		default:
			proxyStat = CacheProxyResult.resultWithStat(
					RequestStat.serverFailed, null);
			break;
		}

		return proxyStat;
	}

	/**
	 * Maps any 2xx status to STAT_OK and passes the others through unchanged; for example, 204
	 * becomes 200 while 304 stays 304.
	 */
	protected int getReturnStatus() {
		int stat = this.getReturnCode();
		if ((stat < 200) || (stat >= 300))
			return stat;
		else
			return STAT_OK;
	}

	protected int getReturnCode() {
		return this.mHttpClient.getHttpStatus();
	}

	/**
	 * Fetches increment pages recursively. Each call rebuilds the key and pager arguments for
	 * mPage, sends, and saves; on incrementNotFinish it advances mPage and recurses, so the depth
	 * equals the number of full pages and mPage is left at the last page fetched. Any other
	 * status, including errors, ends the loop.
	 */
	protected CacheProxyResult incrementRequest() {
		this.generateUniqueKey();

		Logger.i(this.getClass(), "increment:send increment request with page="
				+ this.mPage);
		// 发送网络请求
		CacheProxyResult proxyStat;
		if (this.mHttpClient.sendRequest() && !this.mHttpClient.isError()) {
			proxyStat = this.cacheResult(this.mPage, this.mLastSeq);

			if (proxyStat.getRequestStat() == RequestStat.incrementNotFinish) {
				Logger.i(this.getClass(),
						"increment: send increment request next page");
				this.nextPage();
				proxyStat = this.incrementRequest();
			}
		} else {
			proxyStat = CacheProxyResult.resultWithStat(
					RequestStat.connectFailed, "");
		}

		return proxyStat;
	}

	/**
	 * Builds the cache key and request arguments for the current page. The GET fields are added
	 * first, then the paging parameter names, any subclass exclusions and, in incremental mode,
	 * the page-size name are excluded so the pages of one query share one key.
	 */
	private void generateUniqueKey() {
		if (this.mCacheMode == CacheMode.listCache) {
			try {

				// The start offset is page times page size; for example, page 2 with size 100
				// sends 200.
				if (!StringUtils.isEmpty(this.mApiParamNameForStart)) {
					// 添加起始页
					this.mHttpClient.addGetField(
							this.mApiParamNameForStart,
							String.valueOf(this.mPage * this.mPageSize));
				}

				if (!StringUtils.isEmpty(this.mApiParamNameForLastSeq)) {
					// 添加锚点
					this.mHttpClient.addGetField(this.mApiParamNameForLastSeq,
							this.mLastSeq);
				}

				if (!StringUtils.isEmpty(this.mApiParamNameForPage)) {
					// 添加页码
					this.mHttpClient.addGetField(this.mApiParamNameForPage,
							String.valueOf(this.mPage));
				}

				if (!StringUtils.isEmpty(this.mApiParamNameForPageSize)) {
					// 添加每页大小
					this.mHttpClient.addGetField(
							this.mApiParamNameForPageSize,
							String.valueOf(this.mPageSize));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		List<String> exceptKey = new Vector<String>();
		exceptKey.add(this.mApiParamNameForLastSeq);
		exceptKey.add(this.mApiParamNameForPage);
		exceptKey.add(this.mApiParamNameForStart);

		List<String> currentExceptKeys = this.getIdentifierExceptKeys();
		if (currentExceptKeys != null) {
			exceptKey.addAll(currentExceptKeys);
		}

		// 增量模式 增加参数排除
		if (this.mIncrementMode) {
			// 添加 Pagersize(分片)
			exceptKey.add(this.mApiParamNameForPageSize);
		}

		if (this.mCacheMode == CacheMode.listCache) {
			// The __page, __lastseq, __start and __timestamp arguments are removed before the key
			// is computed and rebound after it, so only __count is bound while uniqueIdentifier
			// runs.
			this.mHttpClient
					.bindArgument(kPagerFieldCount, "" + this.mPageSize);
			this.mHttpClient.delBindArgument(kPagerFieldPage);
			this.mHttpClient.delBindArgument(kPagerFieldLastSeq);
			this.mHttpClient.delBindArgument(kPagerFieldStart);
			this.mHttpClient.delBindArgument(kPagerFieldListTick);
		}

		this.mUniqueKey = this.mHttpClient.uniqueIdentifier(exceptKey);

		// 添加参数
		if (this.mCacheMode == CacheMode.listCache) {
			this.mHttpClient.bindArgument(kPagerFieldPage,
					"" + this.mPage);
			this.mHttpClient.bindArgument(kPagerFieldLastSeq,
					this.mLastSeq);
			this.mHttpClient.bindArgument(kPagerFieldStart, ""
					+ (this.mPage * this.mPageSize));
			// The list's stored tick, or "0" when there is none, is sent as __timestamp. It is
			// looked up with the key just computed, so it belongs to this query.
			String tick = this.mCacheDb
					.tickForListRequest(this.mUniqueKey);
			if (TextUtils.isEmpty(tick)) {
				tick = "0";
			}
			this.mHttpClient.bindArgument(kPagerFieldListTick, tick);
		}
	}

	// 返回的唯一的cacheproxy数据结点的uniquekey
	public String getUniqueKey() {
		return this.mUniqueKey;
	}

	/* *
	 * 仅缓存数据请求
	 * */
	public CacheProxyResult getCacheResult() {
		// Reads only the local cache and returns null when no entry exists for the freshly
		// computed key.
		this.generateUniqueKey();
		Logger.d(this.getClass(), "uniqueIdentifier:" + this.mUniqueKey);
		return this.queryCache();
	}

	/* *
	 * 数据网络/缓存 请求
	 * */
	public CacheProxyResult getServerResult() {

		// Outside incremental mode this ignores any cached copy and goes to the network when it is
		// available. Page and lastSeq are captured before generateUniqueKey, and a successful send
		// is interpreted by cacheResult, which also writes the cache.
		CacheProxyResult cacheResult;
		if (this.mIncrementMode) {
			cacheResult = this.sendIncrementRequest();
		} else {
			// ----获取唯一id
			int page = this.mPage;
			String lastSeq = this.mLastSeq;

			this.generateUniqueKey();
			Logger.d(this.getClass(), "uniqueIdentifier:" + this.mUniqueKey);
			// ----网络可用性验证
			boolean networkAvalible = SdkEnvironment.isNetworkAvailable();
			if (!networkAvalible) {
				cacheResult = CacheProxyResult.resultWithStat(
						RequestStat.connectFailed, null);
			} else {
				this.mHttpClient.sendRequest();
				cacheResult = this.mHttpClient.isError() ? CacheProxyResult
						.resultWithStat(RequestStat.connectFailed, null)
						: this.cacheResult(page, lastSeq);
			}
		}
		return cacheResult;
	}

	/* *
	 * 回调 block(proxyResulst) 缓存数据+网络请求
	 * */
	public void sendRequestWithCompletion(
			final CacheProxyCallBackResult callback) {
		// The key and pager arguments are built on the caller's thread, then a new thread reads
		// the cache and fetches. The callback can fire twice, first with a stale cached result and
		// then with the network result; a fresh cache without mForceRequest is delivered alone and
		// skips the network.
		final int page = this.mPage;
		final String lastSeq = this.mLastSeq;
		this.generateUniqueKey();

		Thread cacheThread = new Thread(new Runnable() {
			public void run() {

				CacheProxyResult result;
				if (mIncrementMode) {
					callback.CallBackResult(sendIncrementRequest());
				} else {
					result = queryCache();
					// With a forced request the cached copy is held back and is delivered only as
					// a fallback if the send fails.
					if (result == null || mForceRequest) {
						// no cache or forceRequest
					} else {
						Logger.d(getClass(),
								"requestStat:" + result.mRequestStat);
						callback.CallBackResult(result);
					}
					if (result != null
							&& result.mRequestStat == RequestStat.useCache
							&& (!mForceRequest)) {
						// useCache and dont forceRequest
					} else {
						mHttpClient.sendRequest();
						if (!mHttpClient.isError()) {
							final CacheProxyResult cacheReuslt = cacheResult(
									page, lastSeq);
							callback.CallBackResult(cacheReuslt);
						} else {
							// On network failure, a stale copy that was already delivered is not
							// sent again; connectFailed is reported only when there was no cache.
							if (mForceRequest && result != null) {
								callback.CallBackResult(result);
							} else if (result == null) {
								callback.CallBackResult(CacheProxyResult
										.resultWithStat(
												RequestStat.connectFailed,
												null));
							}
						}
					}
				}
			}
		});
		cacheThread.start();
	}

	/* *
	 * 回调 block(proxyResulst) 缓存数据+网络请求
	 * */
	public void sendRequestWithCompletion(
			final CacheProxyCallBackResult successCB,
			final CacheProxyCallBackResult failedCB) {
		// Same flow as the single-callback version. Incremental results other than
		// incrementFinish, and connectFailed with no cache, go to failedCB; every other result
		// goes to successCB, including non-success statuses from cacheResult such as needLogin.
		final int page = this.mPage;
		final String lastSeq = this.mLastSeq;
		this.generateUniqueKey();

		Thread cacheThread = new Thread(new Runnable() {
			public void run() {

				CacheProxyResult result;
				if (mIncrementMode) {
					result = sendIncrementRequest();
					if (result.mRequestStat == RequestStat.incrementFinish) {
						successCB.CallBackResult(result);
					} else {
						failedCB.CallBackResult(result);
					}
				} else {
					result = queryCache();
					if (result == null || mForceRequest) {
						// no cache or forceRequest
					} else {
						successCB.CallBackResult(result);
					}
					if (result != null
							&& result.mRequestStat == RequestStat.useCache
							&& (!mForceRequest)) {
						// useCache and dont forceRequest
					} else {
						mHttpClient.sendRequest();
						if (!mHttpClient.isError()) {
							final CacheProxyResult cacheReuslt = cacheResult(
									page, lastSeq);
							successCB.CallBackResult(cacheReuslt);
						} else {
							if (mForceRequest && result != null) {
								successCB.CallBackResult(result);
							} else if (result == null) {
								failedCB.CallBackResult(CacheProxyResult
										.resultWithStat(
												RequestStat.connectFailed,
												null));
							}
						}
					}
				}
			}
		});
		cacheThread.start();
	}

	/**
	 * Leaves the proxy in incremental mode for later calls. If the stored list has not expired and
	 * no force is set, it reports incrementFinish without touching the network; otherwise it
	 * fetches all increment pages when the network is up.
	 */
	public CacheProxyResult sendIncrementRequest() {
		// 更新 uniquekey
		this.generateUniqueKey();
		// 每次调用设置成增量模式
		this.mIncrementMode = true;
		// network
		boolean connectValid = SdkEnvironment.isNetworkAvailable();

		CacheProxyResult proxyStat;
		// local
		if (!this.mCacheDb.listRequestExpired(this.mUniqueKey)
				&& !this.mForceRequest) {
			// 默认先使用本地 增量读取完成
			Logger.i(this.getClass(), "increment " + ", use cache");
			proxyStat = CacheProxyResult.resultWithStat(
					RequestStat.incrementFinish, null);
			return proxyStat;
		} else {
			if (!connectValid) {
				// network error.
				proxyStat = CacheProxyResult.resultWithStat(
						RequestStat.connectFailed, null);
				return proxyStat;
			} else {
				// 已过期 需要网络获取
				Logger.i(this.getClass(), "increment:send increment request");
				proxyStat = this.incrementRequest();
				return proxyStat;
			}
		}
	}

	/* *
	 * 回调 block(proxyResulst) 缓存数据，缓存失效时异步刷新并回调
	 * */
	public CacheProxyResult sendRequestWithRefreshCallBack(
			final CacheProxyCallBackResult callback) {

		// Returns synchronously where possible. A fresh cache, or a stale cache while offline, is
		// returned at once, and offline with no cache gives connectFailed. A stale cache with
		// network and a callback is returned immediately while a new thread refetches.
		CacheProxyResult REQUEST_RESULT;
		if (this.mIncrementMode) {
			REQUEST_RESULT = this.sendIncrementRequest();
		} else {
			// page
			final int page = this.mPage;
			final String lastseq = this.mLastSeq;
			this.generateUniqueKey();
			Logger.d(this.getClass(), "uniqueIdentifier:" + this.mUniqueKey);

			// ----
			boolean netValid = SdkEnvironment.isNetworkAvailable();
			// With mForceRequest set, the cache is not consulted at all.
			if (!this.mForceRequest) {
				// 查询本地缓存
				REQUEST_RESULT = this.queryCache();

				// 缓存数据与可用性处理
				if (REQUEST_RESULT != null
						&& REQUEST_RESULT.mRequestStat == RequestStat.useCache) {
					// 缓存可用 且不强制远程获取数据
					return REQUEST_RESULT;
				} else if ((REQUEST_RESULT != null)
						&& (REQUEST_RESULT.mRequestStat == RequestStat.useCacheNeedRefresh)
						&& (!netValid)) {
					// 缓存不可用 且不可连网 , 这时候也是用缓存
					return REQUEST_RESULT;
				} else {
					if (!netValid) {
						// 网络不允许
						REQUEST_RESULT = CacheProxyResult.resultWithStat(
								RequestStat.connectFailed, null);
						return REQUEST_RESULT;
					} else if ((callback != null)
							&& (REQUEST_RESULT != null)
							&& (REQUEST_RESULT.mRequestStat == RequestStat.useCacheNeedRefresh)) {
						// 缓存可作为备选但失效 且网络可用. REQUEST_RESULT返回缓存
						// 创建新线程访问网络并回调数据

						Thread cacheThread = new Thread(new Runnable() {
							public void run() {

								// A failed refresh sends no callback, so the caller keeps the
								// stale result it was already given.
								mHttpClient.sendRequest();
								if (!mHttpClient.isError()) {
									final CacheProxyResult mCACHE_RESULT = cacheResult(
											page, lastseq);
									callback.CallBackResult(mCACHE_RESULT);
								}
							}
						});
						cacheThread.start();
						return REQUEST_RESULT;
					}
				}
			}

			// no cachemap or cache is expired
			// start sync post
			if (!netValid) {
				REQUEST_RESULT = CacheProxyResult.resultWithStat(
						RequestStat.connectFailed, null);
			} else {
				// Reached when forced, when no cache exists, or when a stale cache has no callback
				// to refresh it; the network result replaces the cache and is returned directly.
				this.mHttpClient.sendRequest();

				REQUEST_RESULT = this.mHttpClient.isError() ? CacheProxyResult
						.resultWithStat(RequestStat.connectFailed, null)
						: this.cacheResult(page, lastseq);
			}
		}
		return REQUEST_RESULT;
	}

	/* *
	 * 服务端数据获取情况
	 * */
	public void setForceRequest(boolean forceRequest) {
		this.mForceRequest = forceRequest;
	}

	/* *
	 * 缓存到期时间 单位：s
	 * */
	public void setExpire(long expire) {
		// Zero is the constructor default; values above 99999999 are capped when a response is
		// processed.
		this.mExpire = expire;
	}

	public long getExpire() {
		return this.mExpire;
	}

	/* *
	 * 缓存到期时间 99999999s 为 永不过期
	 * */
	public void setNeverExpire() {
		this.mExpire = 99999999L;
	}

	/* *
	 * 表格关键字段
	 * */
	public void setKeyField(String keyField) {
		this.mKeyField = keyField;
	}

	/* *
	 * 搜索条件
	 * */
	public void setWC(String wc) {
		this.mWc = wc;
	}

	public String getWC() {
		return this.mWc;
	}

	/* *
	 * 自定义排序 interface参数
	 * */
	public void setSortField(String sortField) {
		this.mSortField = sortField;
	}

	public void setCacheMode(CacheMode cacheMode) {
		this.mCacheMode = cacheMode;
	}

	public void setIncrementMode(boolean incrementMode) {
		this.mIncrementMode = incrementMode;
	}

	public boolean isIncrement() {
		return this.mIncrementMode;
	}

	public boolean isLoginRequired() {
		return this.mLoginRequired;
	}

	/**
	 * Only advances the page; the public request methods rebuild the key and pager arguments from
	 * it through generateUniqueKey.
	 */
	public void nextPage() {
		this.setPage(this.mPage + 1);
	}

	/* *
	 * 设置 当前页面序号 page
	 * */
	public void setPage(int page) {
		this.mPage = page;
	}

	public int getPage() {
		return this.mPage;
	}

	/* *
	 * 设置 当前页记录个数 PageSize 默认 100
	 * */
	public void setPageSize(int pageSize) {
		this.mPageSize = pageSize;
	}

	public int getPageSize() {
		return this.mPageSize;
	}

	/* *
	 * 更新 服务端更新节点 当前服务端更新tick inform_tick 与 本地相等 否则数据过期
	 * */
	public void saveServerInformTick(long tick) {
		// Stores the tick as a detail-cache row keyed by the MD5 of this URL, under a fixed
		// cache/inform Api with empty detail and zero expiry. serverInformTick reads the same row
		// back.
		this.mCacheDb.updateDetailCache(this.informRequestKey(), new Api(
				"cache", "inform"), "0", "", 0, tick);
	}

	/* *
	 * 异步结方式 – 通知服务端异动
	 * */
	public void notifyExpireInform(String url) {
		// Queues the URL as a job on the worker thread named by CacheProxyInformChecker and
		// returns without waiting for it.
		WorkerThread informThread = WorkerThread
				.workerWithName(CacheProxyInformChecker.kExpireInformThreadName);
		Map<String, Object> new_thread = new HashMap<String, Object>();
		new_thread.put("url", url);
		informThread.notifyNewJob(new_thread);
	}

	private String informRequestKey() {
		// The key depends only on the HttpWrapper URL, so proxies sharing a URL share one inform
		// tick.
		String md5 = StringUtils.getMD5(String.format("serverInformTick:%1$s",
				this.mHttpClient.getUrl()).getBytes());

		return md5;
	}

	public long serverInformTick() {
		long serverInformTick = 0L;
		try {
			// A missing row or a non-numeric field throws and is treated as tick 0, so any
			// positive inform tick in a response counts as newer.
			serverInformTick = Long
					.valueOf(this.mCacheDb.detailCacheField(
							CacheProxyDb.kNdCacheFieldTick,
							this.informRequestKey()));
		} catch (Exception ex) {
		}

		return serverInformTick;
	}

	public void updateExpireByUniqueKeyforDetail() {
		// Writes expiry 0 for the detail entry under the current key. The database is fetched
		// lazily here, so this can be called without init.
		if (this.mCacheDb == null) {
			this.mCacheDb = CacheProxyDb.instance();
		}

		this.mCacheDb
				.updateExpireforDetailRequest(0L, this.getUniqueKey());
	}

	public void updateExpireByUniqueKeyforList() {
		// Writes expiry 0 for the list entry under the current key; it uses the same lazy database
		// lookup as the detail variant.
		if (this.mCacheDb == null) {
			this.mCacheDb = CacheProxyDb.instance();
		}

		this.mCacheDb
				.updateExpireforListRequest(0L, this.getUniqueKey());
	}

	/* *
	 * 批量更新
	 * */
	protected void updateExpireforList(long expire, Api api) {
		// Applies an expiry by Api rather than by unique key.
		if (this.mCacheDb == null) {
			this.mCacheDb = CacheProxyDb.instance();
		}

		this.mCacheDb.updateExpireforList(expire, api);
	}

	/* *
	 * 批量更新
	 * */
	protected void updateExpireforDetail(long expire, Api api) {
		if (this.mCacheDb == null) {
			this.mCacheDb = CacheProxyDb.instance();
		}
		this.mCacheDb.updateExpireforDetail(expire, api);
	}

	public Map<String, Object> getHeader() {

		// Returns null here; a subclass that exposes response headers enables the inform-tick
		// check in cacheResult.
		return null;
	}

	public void setApiParamNameForLastSeq(String apiParamNameForLastSeq) {
		this.mApiParamNameForLastSeq = apiParamNameForLastSeq;
	}

	public void setApiParamNameForStart(String apiParamNameForStart) {
		this.mApiParamNameForStart = apiParamNameForStart;
	}

	public void setApiParamNameForPage(String apiParamNameForPage) {
		this.mApiParamNameForPage = apiParamNameForPage;
	}

	public void setApiParamNameForPageSize(String apiParamNameForPageSize) {
		this.mApiParamNameForPageSize = apiParamNameForPageSize;
	}

	public void setNextPageWithLastSeq(String lastSeq) {
		// Sets the anchor only and leaves mPage unchanged; both feed the next key and pager
		// arguments.
		this.mLastSeq = lastSeq;
		Logger.i(this.getClass(), "setLastSeq=" + lastSeq);
	}

	public String getApiName() {
		return this.mApi.name;
	}

	public String getApiNs() {
		return this.mApi.ns;
	}

	/* *
	 * 在增量模式下缓存的uniquekey是基于lastseq的，如果增加了其他获取数据的参数，
	 * 在getUniquekey的时候应该设置排除获取数据但不影响数据，但有可能会命中其他数据缓存
	 * */
	public List<String> getIdentifierExceptKeys() {

		// Null adds no exclusions beyond the paging parameter names.
		return null;
	}

	public CacheMode getCacheMode() {
		return this.mCacheMode;
	}

	public String getOptionalParam(String paramName) {
		// Returns null when the parameter was never set.
		return this.mOtherParam.get(paramName);
	}

	public void setOptionalParam(String paramName, String paramValue) {
		this.mOtherParam.put(paramName, paramValue);
	}

	public void bindArgument(String key, Object value) {
		this.mHttpClient.bindArgument(key, value);
	}

    public Api getApi() {
        return mApi;
    }

	public HttpWrapper httpClient() {
		return this.mHttpClient;

	}

	/**
	 * cacheproxy 请求结果回调
	 * */
	public interface CacheProxyCallBackResult
	{
		/**
		 * Invoked from the threads started by the asynchronous send methods, never on the caller's
		 * thread.
		 */
		void CallBackResult(CacheProxyResult proxyResult);
	}

	/**
	 * Abstract task carrying one arbitrary parameter object, which an implementation of block()
	 * can read through paramData.
	 */
	public static abstract class VoidBlock {
		private Object mParamData;

		public abstract boolean block();

		public Object paramData() {
			return mParamData;
		}

		public void setParamData(Object paramData) {
			mParamData = paramData;
		}
	}

}
