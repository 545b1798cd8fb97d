/*
 * Builds a named set of data sources from a map-shaped definition, which can be a JSON string, a
 * JSON stream, a DataLayerDefine or a raw map, and then fetches data from them, pages through it
 * and reads field values by source name. makeDataLayer walks each top-level entry, and
 * makeDataSource picks a concrete source from its type key. Cache-proxy and increment sources take
 * their HTTP request, cache and paging settings from further keys. Retrieval has three paths:
 * blocking retrieveData calls per source, listener-driven retrieveDataAsync that reports allDone
 * after the last source is done, and completion-driven retrieval that keeps a pending list and
 * fires the ready block when that list empties.
 */
package com.nd.smartcan.datalayer;

import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.cache.CacheProxy;
import com.nd.smartcan.datalayer.cache.CacheProxyDataSource;
import com.nd.smartcan.datalayer.cache.CacheProxyFactory;
import com.nd.smartcan.datalayer.cache.CacheProxyIncrementDataSource;
import com.nd.smartcan.datalayer.cache.CacheProxySearchResultDataSource;
import com.nd.smartcan.datalayer.db.DbDataSource;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IActionInterface;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.interfaces.IDataSource.IDataSourceComplete;
import com.nd.smartcan.datalayer.interfaces.IDataSource.IDataSourceRetrieveListener;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.datalayer.pending.PendingRequestDataSource;
import com.nd.utilities.language.Json2Std;
import com.nd.utilities.language.MapHelper;
import com.nd.utilities.language.StringUtils;
import com.nd.utilities.logger.Logger;
import com.nd.utilities.network.HttpWrapper;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * @hide
 */
public class DataLayerBase implements IDataLayer {

    /**
     * Maps each source name to its built source. It stays null until the first addDataSource call,
     * and methods such as next, reset and moveToPosition return false while it is null.
     */
    protected Map<String, IDataSource> mDataSourceMap;
    /**
     * Static, so this one map is shared by every DataLayerBase instance.
     */
    static protected Map<String, Object> mGlobalBindArgument = new HashMap<String, Object>();
    /**
     * Sources whose paged retrieval is still outstanding. It is filled before any request starts
     * and emptied by dataReady under this object's monitor; syncRetrieve clears it.
     */
    protected List<Object> mTriggeredDataSources = new ArrayList<Object>();
    /**
     * Run by dataReady when the pending list becomes empty; null means nobody is notified.
     */
    protected IDataLayer.VoidBlock mDataReadyBlock;

    /**
     * Each DataSourceDefine value in the define is unwrapped to its map by makeDataLayer(Map)
     * before its source is built.
     */
    public static DataLayerBase buildDataLayer(DataLayerDefine layerDefine) {
        DataLayerBase layer = new DataLayerBase();
        if (layer.makeDataLayer(layerDefine.getDefine()) == false)
            return null;
        return layer;
    }

    /**
     * Reads the stream as UTF-8 JSON through makeDataLayer(InputStream). Returns null when the
     * config fills the 2048-byte buffer, is not valid JSON, or reading throws IOException.
     */
    public static DataLayerBase buildDataLayer(InputStream inStream) {
        DataLayerBase layer = new DataLayerBase();
        if (layer.makeDataLayer(inStream) == false) {
            return null;
        }
        return layer;
    }
    //synchronized 保证mTriggeredDataSources及mDataReadyBlock被正确访问
    final synchronized void dataReady(IDataSource dataSource) {
        // remove drops only the first equal entry, so a source added twice needs two completions.
        // A completion for a source that is not in the list removes nothing, yet the block still
        // fires if the list is already empty.
        mTriggeredDataSources.remove(dataSource);
        if (mTriggeredDataSources.size() == 0 && mDataReadyBlock != null) {
            mDataReadyBlock.triggerBlock();
        }
    }

    /**
     * Replaces a ${Config:bundle.name} placeholder with the value the SDK config reader returns
     * for that bundle and name, or with empty text if it has none. The bundle part stops at the
     * first dot, so "${Config:app.net.host}" reads bundle "app" and name "net.host". find runs
     * once, so only copies of the first placeholder are replaced and a different second
     * placeholder stays as it is.
     */
    private String formatUrl(String apiUrl) {
        Pattern p = Pattern.compile("\\$\\{Config:([a-zA-Z0-9_]+)\\.([a-zA-Z0-9_\\.]+)\\}");
        Matcher matcher = p.matcher(apiUrl);
        if (matcher.find()) {
            String fullPattern = matcher.group(0);
            String bundleName = matcher.group(1);
            String configName = matcher.group(2);

            String value = SdkManager.sharedManager().getConfigReader().getConfig(bundleName, configName, "");
            apiUrl = apiUrl.replace(fullPattern, value);
        }

        return apiUrl;
    }

    /**
     * Resolves each listed name against the sources already in this layer. A name that is not in
     * the map yet gives a null entry in the combined list, so the sources a combine refers to must
     * be added before it.
     */
    private IDataSource makeCombineDataSource(List<String> sources) {
        List<IDataSource> list = new ArrayList<IDataSource>();
        for (String dataSourceName : sources) {
            IDataSource dataSource = this.dataSourceForName(dataSourceName);
            list.add(dataSource);
        }
        CombineDataSource dataSourceCompnent = new CombineDataSource(list);
        return dataSourceCompnent;
    }

    /**
     * Valid offsets run from 0 to total()-1. With a total of 5, offset 4 moves the cursor, while
     * offset 5 or -1 returns false and leaves the cursor where it is.
     */
    private boolean moveToPosition(IDataSource dataSource, int offset) {
        if (dataSource == null) {
            return false;
        }

        IDataResult result = dataSource.allResult();
        if ((offset < 0) || (offset >= result.total())) {
            return false;
        }

        result.moveTo(offset);
        return true;
    }

    /**
     * Advances the source's full result by one row. Returns false when the source is null or the
     * result reports no further row.
     */
    private boolean next(IDataSource dataSource) {
        if (dataSource == null) {
            return false;
        }
        IDataResult result = dataSource.allResult();
        if (result.next() == false) {
            return false;
        }
        return true;
    }

    private void retrieveData(IDataSource dataSource) {
        // The caller adds every source to the pending list before any request starts, so a
        // completion delivered at once cannot empty the list early.
        dataSource.nextPageWithCompletion(new IDataSourceComplete() {
            @Override
            public void completion(final IDataSource source) {
                // run() is called directly, so this executes on the calling thread
                new Thread() {
                    @Override
                    public void run() {
                        // dataReady is synchronized on the layer. When the completion fires at
                        // once inside retrieveData(List, block), which already holds that monitor
                        // on this thread, Java's reentrant monitors let the call proceed.
                        DataLayerBase.this.dataReady(source);
                    }
                }.run();
            }
        });
    }

    /**
     * Passes the listener and forceUpdate straight to the source.
     */
    private void retrieveDataAsync(IDataSource dataSource, IDataSourceRetrieveListener dataSourceRetrieveListener, boolean forceUpdate) {
        dataSource.retrieveDataAsync(dataSourceRetrieveListener, forceUpdate);
    }

    // Inner class
    class BaseDataSourceRetrieveListener implements IDataSourceRetrieveListener {

        /**
         * Forwards each source's cache and server callbacks to the layer listener and tracks which
         * sources have not yet called done. The layer listener's allDone fires when the last
         * tracked source finishes.
         */
        private IDataLayerRetrieveListener mDataLayerRetrieveListener;
        private ArrayList<IDataSource> mLstDataSource;

        public BaseDataSourceRetrieveListener(IDataSource dataSource, IDataLayerRetrieveListener dataLayerRetrieveListener) {
            mLstDataSource = new ArrayList<IDataSource>();
            mLstDataSource.add(dataSource);
            mDataLayerRetrieveListener = dataLayerRetrieveListener;
        }

        /**
         * Takes a raw ArrayList so a copy of the map's values can be passed in. The list is copied
         * again here, so later changes to the caller's list do not affect tracking.
         */
        public BaseDataSourceRetrieveListener(ArrayList dataSourceRes, IDataLayerRetrieveListener dataLayerRetrieveListener) {
            mLstDataSource = new ArrayList<IDataSource>();
            mLstDataSource.addAll(dataSourceRes);
            mDataLayerRetrieveListener = dataLayerRetrieveListener;
        }

        @Override
        public void onCacheDataRetrieve(IDataSource dataSource, IDataResult dataResult, boolean isHistorySchemaChanged, SdkException e) {
            mDataLayerRetrieveListener.onCacheDataRetrieve(dataSource, dataResult, isHistorySchemaChanged, e);
        }

        @Override
        public void onServerDataRetrieve(IDataSource dataSource, IDataResult dataResult, SdkException e) {
            mDataLayerRetrieveListener.onServerDataRetrieve(dataSource, dataResult, e);
        }

        @Override
        public void done(IDataSource dataSource) {
            mDataLayerRetrieveListener.done(dataSource);
            // A second done for the same source removes nothing, but once the list is empty it
            // calls allDone again.
            mLstDataSource.remove(dataSource);

            if (mLstDataSource.size() == 0) {
                mDataLayerRetrieveListener.allDone();
            }
        }
    }

    /**
     * Reads the source's current result, not allResult, and calls fixPointer before reading.
     * Returns null for an unknown source or for a source with no result yet.
     */
    public IActionInterface actionForField(String fieldName, String dataSourceName, Object item) {

        IDataSource dataSource = mDataSourceMap.get(dataSourceName);
        if (dataSource == null) {
            return null;
        }

        IDataResult dataResult = dataSource.result();
        if (dataResult == null) {
            Logger.e(DataLayerBase.class, dataSourceName + ":" + fieldName + " has no value");
            return null;
        }
        dataResult.fixPointer();

        return dataResult.actionForField(fieldName, item);
    }

    /**
     * Replaces any source already registered under the same name.
     */
    public void addDataSource(String dataSourceName, IDataSource dataSource) {
        if (mDataSourceMap == null) {
            mDataSourceMap = new HashMap<String, IDataSource>();
        }
        mDataSourceMap.put(dataSourceName, dataSource);
    }

    /**
     * A definition that makeDataSource cannot build is skipped, and any earlier source under that
     * name stays in place. The map is still created, so isReady can stay false while the map
     * exists but is empty.
     */
    public void addDataSource(String dataSourceName, Map<String, Object> rawDefine) {
        if (mDataSourceMap == null) {
            mDataSourceMap = new HashMap<String, IDataSource>();
        }
        IDataSource dataSource = makeDataSource(rawDefine);
        if (dataSource != null) {
            mDataSourceMap.put(dataSourceName, dataSource);
        }
    }

    /**
     * Adds one source per top-level entry in the key set's iteration order. That order matters for
     * combine sources, which name other sources.
     */
    public void addDataSource(Map<String, Map<String, Object>> rawDefine) {
        for (String dataSourceName : rawDefine.keySet()) {
            Map<String, Object> value = rawDefine.get(dataSourceName);
            addDataSource(dataSourceName, value);
        }

    }

    /**
     * Passes the same parameter map to every registered source; it does nothing before any source
     * exists.
     */
    public void applyParam(Map<String, Object> paramMap) {
        if (mDataSourceMap != null && mDataSourceMap.size() > 0) {
            for (Map.Entry<String, IDataSource> entry : mDataSourceMap.entrySet()) {
                IDataSource ds = entry.getValue();
                ds.applyParam(paramMap);
            }
        }
    }

    protected void asyncRetrieve(IDataLayer.VoidBlock block, IDataLayer.VoidBlock readyBlock) {

    }

    public void bindData(String dataSourceName, Map<String, String> dataSource, String... subNames) {

    }

    /**
     * Wraps the single name/value pair in a one-entry map, so every source receives that
     * parameter.
     */
    public void bindParam(String name, Object value) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put(name, value);
        applyParam(paramMap);
    }

    public void cancel() {

    }

    /**
     * Logs and returns null only when no source has ever been added. An unknown name in an
     * existing map returns null without a log.
     */
    public IDataSource dataSourceForName(String name){
        IDataSource dataSource;
        if (mDataSourceMap == null) {
            Logger.e(DataLayerBase.class, name + ": this source didn't exist");
            dataSource = null;
        } else {
            dataSource = mDataSourceMap.get(name);
        }
        return dataSource;
    }

    public boolean isDataReady() {
        return false;
    }

    /**
     * 标记DataLayer是否已经被正确创建
     *
     * @return 当真正创建了数据源时返回true，没有时返回false
     */
    public boolean isReady() {
        if (mDataSourceMap != null && mDataSourceMap.size() > 0)
            return true;
        return false;
    }


    /**
     * Builds an HTTP-backed cache proxy from the definition. apiId (ns and name) keys the cache,
     * api is either a URL string or a map with url and an optional param, and header, mode,
     * expire, increment, request_field and response_field tune the proxy.
     */
    protected IDataSource makeCacheProxyDataSource(Map<String, Object> rawDefine) {
        String classId = MapHelper.getStringValueByKey(rawDefine, "classId", "");
        String jsParser = MapHelper.getStringValueByKey(rawDefine, "js_parser", "");
        // js_parser is used as the class id only when classId is absent or empty; when both are
        // set, classId wins.
        if (!StringUtils.isEmpty(jsParser) && StringUtils.isEmpty(classId)) {
            classId = jsParser;
        }

        // apiId is required as a map holding ns and name; without it the cast result is null and
        // reading ns throws NullPointerException.
        Map<String, String> apiIdObj = (Map<String, String>) rawDefine.get("apiId");
        String ns = apiIdObj.get("ns");
        String name = apiIdObj.get("name");
        Api apiId = new Api(ns, name);
        CacheProxy cacheProxy;
        HttpWrapper httpWrapper = null;
        Object apiObj = rawDefine.get("api");
        String apiUrl = null;
        String postStr = null;
        Map<String, Object> postDic = null;
        if (apiObj instanceof String) {
            apiUrl = (String) apiObj;
        } else {
            Map<String, Object> api = (Map<String, Object>) apiObj;
            apiUrl = (String) api.get("url");

            Object objParam = api.get("param");
            // A string param becomes the raw post body. Any other value, including a missing
            // param, is cast to a map, and a null map means no post data is set.
            if (objParam instanceof String) {
                postStr = (String) objParam;
            } else {
                postDic = (Map<String, Object>) objParam;
            }
        }

        // Config placeholders are resolved before the wrapper is created, so the request uses the
        // final URL.
        apiUrl = formatUrl(apiUrl);
        httpWrapper = new HttpWrapper(apiUrl);

        // A post string takes precedence over a post dictionary. If adding the dictionary throws
        // JSONException, the error is logged and no source is built.
        if (postStr != null) {
            httpWrapper.setPostString(postStr);
        } else if (postDic != null) {
            try {
                httpWrapper.addPostDictionary(postDic);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.e(DataLayerBase.class, "post param can't be converted: " + e.getMessage());
                return null;
            }
        }
        Map<String, String> header = (Map<String, String>) rawDefine.get("header");
        if (header != null) {
            httpWrapper.addHeader(header);
        }
        // mode is compared without case. A missing mode defaults to list, and any other value,
        // such as "detail", builds a detail request.
        String mode = MapHelper.getStringValueByKey(rawDefine, "mode", "list");
        if (mode.equalsIgnoreCase("list")) {
            cacheProxy = CacheProxyFactory.initListRequestWithHttpWrapper(httpWrapper, apiId, classId);
        } else {
            cacheProxy = CacheProxyFactory.initDetailRequestWithHttpWrapper(httpWrapper, apiId, classId);
        }

        //设置缓存过期时间和增量模式标志
        long expire = MapHelper.getLongValueByKey(rawDefine, "expire", 0);
        cacheProxy.setExpire(expire);
        int incrtementFlag = MapHelper.getIntValueByKey(rawDefine, "increment", 0);
        // Any positive increment turns incremental mode on; zero, a negative value or a missing
        // key leaves it off.
        boolean isIncrement = (incrtementFlag > 0) ? true : false;
        cacheProxy.setIncrementMode(isIncrement);

        // Each request_field entry names the API parameter the proxy fills for that paging
        // concept. For empty or missing entries no setter is called.
        Map<String, String> requestField = (Map<String, String>) rawDefine.get("request_field");
        if (requestField != null) {
            String paramName;
            String lastSeq = MapHelper.getStringValueByKey(requestField, "last_seq", "");
            String page = MapHelper.getStringValueByKey(requestField, "page", "");
            String pageSize = MapHelper.getStringValueByKey(requestField, "page_size", "");
            String start = MapHelper.getStringValueByKey(requestField, "start", "");
            if (!StringUtils.isEmpty(lastSeq)) {
                paramName = lastSeq;
                cacheProxy.setApiParamNameForLastSeq(paramName);
            }
            if (!StringUtils.isEmpty(page)) {
                paramName = page;
                cacheProxy.setApiParamNameForPage(paramName);
            }
            if (!StringUtils.isEmpty(pageSize)) {
                paramName = pageSize;
                cacheProxy.setApiParamNameForPageSize(paramName);
            }
            if (!StringUtils.isEmpty(start)) {
                paramName = start;
                cacheProxy.setApiParamNameForStart(paramName);
            }
        }

        // key_field and sort_field are passed on only when they are non-empty.
        Map<String, String> responseField = (Map<String, String>) rawDefine.get("response_field");
        if (responseField != null) {
            String keyField = MapHelper.getStringValueByKey(responseField, "key_field", "");
            String sortField = MapHelper.getStringValueByKey(responseField, "sort_field", "");
            if (!StringUtils.isEmpty(keyField)) {
                cacheProxy.setKeyField(keyField);
            }
            if (!StringUtils.isEmpty(sortField)) {
                cacheProxy.setSortField(sortField);
            }
        }
        CacheProxyDataSource dataSource = new CacheProxyDataSource(cacheProxy);
        return dataSource;
    }

    /**
     * apiId is required here as in the cache-proxy path. wc gives the wildcard field, empty when
     * missing, and any positive member_private turns private-member mode on.
     */
    protected IDataSource makeCacheProxySearchDataSource(Map<String, Object> rawDefine) {
        Object apiObj = rawDefine.get("apiId");
        Map<String, String> apiIdObj = (Map<String, String>) apiObj;
        String ns = apiIdObj.get("ns");
        String name = apiIdObj.get("name");
        Api apiId = new Api(ns, name);
        String wildcardField = MapHelper.getStringValueByKey(rawDefine, "wc", "");
        int member_private = MapHelper.getIntValueByKey(rawDefine, "member_private", 0);
        boolean memberPrivate = (member_private > 0) ? true : false;
        CacheProxySearchResultDataSource datasource = new CacheProxySearchResultDataSource(apiId, wildcardField, memberPrivate);
        return datasource;
    }

    /**
     * Reads at most one chunk of up to 2048 bytes and treats a read that fills the buffer as too
     * large. A 1500-byte read is decoded, while a read of 2048 bytes returns false.
     */
    public boolean makeDataLayer(InputStream inputStream) {
        BufferedInputStream bis = new BufferedInputStream(inputStream);
        byte[] bufKara = new byte[2048];
        try {
            if (bis.read(bufKara) == bufKara.length) {
                Logger.e(DataLayerBase.class, "the allocate byte too small to read config");
                return false;
            }
            String jsonStr = new String(bufKara, "UTF-8");
            boolean isSuccess = makeDataLayer(jsonStr);
            return isSuccess;
        } catch (IOException e) {
            Logger.e(DataLayerBase.class, "IOException: " + e.getMessage());
        }
        return false;
    }

    /**
     * Parses with Json2Std and returns false for invalid JSON. A valid document goes to the map
     * overload, which always returns true.
     */
    public boolean makeDataLayer(String jsonString) {

        Json2Std myJson = new Json2Std(jsonString);
        if (!myJson.isValidJson()) {
            return false;
        }

        Map<String, Object> stdMap = myJson.getResultMap();
        return makeDataLayer(stdMap);
    }

    /**
     * Returns true whatever happens to individual entries, because addDataSource skips any
     * definition that cannot be built after makeDataSource logs it. Use isReady or
     * dataSourceForName to see what was actually made.
     */
    public boolean makeDataLayer(Map<String, Object> rawDefine) {
        for (Map.Entry<String, Object> entry : rawDefine.entrySet()) {
            String key = entry.getKey();
            Object objDef = entry.getValue();
            Map<String, Object> valueDef = null;
            // Entries from DataLayerDefine are DataSourceDefine wrappers and are unwrapped here.
            // Parsed JSON entries must already be maps; any other value type fails the cast with
            // ClassCastException.
            if (objDef instanceof DataSourceDefine) {
                valueDef = ((DataSourceDefine) objDef).getDefine();
            } else {
                valueDef = (Map<String, Object>) objDef;//default case is Map
            }
            addDataSource(key, valueDef);
        }
        return true;
    }

    protected IDataSource makeDataSource(Map<String, Object> rawDefine) {
        // The type is matched case-insensitively against the listed names, including
        // "PenddingRequest" as spelled. Any other or missing type, or a source that could not be
        // built, is logged and yields null.
        String type = (String) rawDefine.get("type");
        IDataSource dataSource = null;
        if ("db".equalsIgnoreCase(type)) {
            // A db source takes only its sql text from the definition.
            String sql = (String) rawDefine.get("sql");
            dataSource = new DbDataSource(sql);
        } else if ("cacheProxy".equalsIgnoreCase(type)) {
            dataSource = makeCacheProxyDataSource(rawDefine);
        } else if ("cacheSearch".equalsIgnoreCase(type)) {
            dataSource = makeCacheProxySearchDataSource(rawDefine);
        } else if ("PenddingRequest".equalsIgnoreCase(type)) {
            String ns = (String) rawDefine.get("api_ns");
            String name = (String) rawDefine.get("api_name");
            Api apiId = new Api(ns, name);
            String ref_type = (String) rawDefine.get("ref_type");
            dataSource = new PendingRequestDataSource(apiId, ref_type);
        } else if ("listMap".equalsIgnoreCase(type)) {
            // listMap sources take their rows inline from data. The double cast only changes the
            // generic type and does not check the elements.
            List<Map> dataArray = (List<Map>) rawDefine.get("data");
            dataSource = new ListMapDataSource((List<Map<String, Object>>) (List) dataArray, true);
        } else if ("combine".equalsIgnoreCase(type)) {
            // combine refers to other sources by name, and makeCombineDataSource resolves those
            // names now.
            List<String> sources = (List<String>) rawDefine.get("list");
            dataSource = makeCombineDataSource(sources);
        } else if ("incrementCache".equalsIgnoreCase(type)) {
            dataSource = makeIncrementDataSource(rawDefine);
        }
        if (dataSource == null) {
            Logger.e(DataLayerBase.class, "can't make data source of type: " + type);
            return null;
        }
        //make pageSize
        String pageSizeValue = MapHelper.getStringValueByKey(rawDefine, "pagesize", null);
        if (pageSizeValue != null) {
            int pageSize = Integer.valueOf(pageSizeValue).intValue();
            dataSource.setPageSize(pageSize);
        }
        Map<String, String> alias = (Map<String, String>) rawDefine.get("alias");
        if (alias != null) {
            dataSource.setAlias(alias);
        }
        Map<String, String> actions = (Map<String, String>) rawDefine.get("action_field");
        if (actions != null) {
            dataSource.setActionField(actions);
        }
        // The whole raw definition is kept on the source, after the alias and action settings are
        // applied.
        dataSource.setRawDefine(rawDefine);
        String jsConvertorFile = MapHelper.getStringValueByKey(rawDefine, "js_convertor", "");
        if (!StringUtils.isEmpty(jsConvertorFile)) {
            dataSource.setJsConvertorFile(jsConvertorFile);
        }
        return dataSource;
    }

    /**
     * Writes increment=1 and mode=list into the caller's map before building, so the definition is
     * changed in place. apiId is read again for the increment wrapper.
     */
    protected IDataSource makeIncrementDataSource(Map<String, Object> rawDefine) {
        rawDefine.put("increment", 1);
        rawDefine.put("mode", "list");
        Object apiObj = rawDefine.get("apiId");
        Map<String, String> apiIdObj = (Map<String, String>) apiObj;
        String ns = apiIdObj.get("ns");
        String name = apiIdObj.get("name");
        Api apiId = new Api(ns, name);
        IDataSource dataSource = this.makeCacheProxyDataSource(rawDefine);
        if (dataSource == null) {
            return null;
        }
        // The cast holds because makeCacheProxyDataSource in this class returns a
        // CacheProxyDataSource whenever it returns non-null.
        CacheProxyIncrementDataSource incrementDataSource = new CacheProxyIncrementDataSource((CacheProxyDataSource) dataSource, apiId);
        return incrementDataSource;
    }

    /**
     * Tries every source even after one fails, so the sources that can move do move. The result is
     * true only if all of them succeed, and also true for an empty map.
     */
    public boolean moveToPosition(int offset) {
        if (mDataSourceMap == null) {
            return false;
        }
        boolean isSucc = true;
        for (Map.Entry<String, IDataSource> entry : mDataSourceMap.entrySet()) {
            IDataSource dataSource = entry.getValue();
            if (moveToPosition(dataSource, offset) == false) {
                isSucc = false;
            }
        }
        return isSucc;
    }

    /**
     * An unknown name gives a null source, and the helper then returns false.
     */
    public boolean moveToPosition(String dataSourceName, int offset) {
        if (mDataSourceMap == null) {
            return false;
        }

        IDataSource dataSource = mDataSourceMap.get(dataSourceName);
        return moveToPosition(dataSource, offset);
    }

    /**
     * Uses the same lookup as valueForField, but returns the field's name from the result. Returns
     * an empty string for an unknown source or a missing result.
     */
    public String nameForField(String fieldName, String dataSourceName) {

        IDataSource dataSource = mDataSourceMap.get(dataSourceName);
        if (dataSource == null) {
            return "";
        }
        IDataResult dataResult = dataSource.result();
        if (dataResult == null) {
            Logger.e(DataLayerBase.class, dataSourceName + ":" + fieldName + " has no value");
            return "";
        }
        dataResult.fixPointer();
        return dataResult.nameForField(fieldName);
    }

    /**
     * Advances every source by one row, even if one of them has no next row. The result is true
     * only when all of them advanced.
     */
    public boolean next() {
        if (mDataSourceMap == null) {
            return false;
        }
        boolean isSucc = true;
        for (Map.Entry<String, IDataSource> entry : mDataSourceMap.entrySet()) {
            IDataSource dataSource = entry.getValue();
            if (next(dataSource) == false) {
                isSucc = false;
            }
        }
        return isSucc;
    }

    public boolean next(String dataSourceName) {
        if (mDataSourceMap == null) {
            return false;
        }
        IDataSource dataSource = mDataSourceMap.get(dataSourceName);
        return this.next(dataSource);
    }

    /**
     * Splits the field's text value on '|', which is escaped because split takes a regex. "a|b|c"
     * gives [a, b, c] and "a|b|" gives [a, b], because trailing empty parts are dropped. An empty
     * value gives one empty element.
     */
    public List<String> pathForField(String fieldName, String dataSourceName) {
        List<String> result = new ArrayList<String>();
        String separator = "\\|";
        String value = valueForField(fieldName, dataSourceName);
        if (value != null) {
            String[] values = value.split(separator);
            String[] strLen = values;
            int len = strLen.length;
            if (len != 0) {
                for (int i = 0; i < len; ++i) {
                    result.add(values[i]);
                }
            }
        }
        return result;
    }

    /**
     * Resets every source; returns false only when no source was ever added.
     */
    public boolean reset() {
        if (mDataSourceMap == null) {
            return false;
        }

        for (Map.Entry<String, IDataSource> entry : mDataSourceMap.entrySet()) {
            IDataSource dataSource = entry.getValue();
            dataSource.reset();
        }
        return true;
    }

    /**
     * The name must refer to an existing source. Only a map that was never created is reported as
     * false.
     */
    public boolean reset(String dataSourceName) {
        if (mDataSourceMap == null) {
            return false;
        }

        IDataSource dataSource = mDataSourceMap.get(dataSourceName);
        dataSource.reset();
        return true;
    }

    /**
     * Binds the global arguments to this layer first, then runs the named source's own retrieval
     * and returns its result; the name must exist.
     */
    public IDataResult retrieveData(String sourceName, boolean isRetrieveFirst) {
        DataSourceGlobalArgument.bindGlobalArgument(this);
        IDataSource dataSource = mDataSourceMap.get(sourceName);
        return dataSource.retrieveData(isRetrieveFirst);
    }

    /**
     * Runs each source's retrieval in map order on the calling thread and returns the results
     * keyed by source name.
     */
    public Map<String, IDataResult> retrieveData(boolean isRetrieveFirst) {
        DataSourceGlobalArgument.bindGlobalArgument(this);
        Map<String, IDataResult> result = new HashMap<String, IDataResult>(mDataSourceMap.size());
        for (Map.Entry<String, IDataSource> entry : mDataSourceMap.entrySet()) {
            IDataResult dataResult = entry.getValue().retrieveData(isRetrieveFirst);
            result.put(entry.getKey(), dataResult);
        }
        return result;
    }

    /**
     * Starts paged retrieval of every source with no ready block, so completions only shrink the
     * pending list.
     */
    public synchronized void retrieveData() {
        List<IDataSource> dataSourceList = new ArrayList<IDataSource>(mDataSourceMap.values());
        this.retrieveData(dataSourceList, null);
    }

    /**
     * The block is stored and every source is added to the pending list before the first request
     * starts, so dataReady cannot see an empty list too early. A second call before the first
     * finishes replaces the block and adds to the same list.
     */
    protected synchronized void retrieveData(List<IDataSource> dataSources, IDataLayer.VoidBlock block) {
        DataSourceGlobalArgument.bindGlobalArgument(this);
        mDataReadyBlock = block;
        mTriggeredDataSources.addAll(dataSources);
        for (IDataSource dataSource : dataSources) {
            retrieveData(dataSource);
        }
    }

    /**
     * One shared listener tracks all sources, so allDone fires once, after the last source's done.
     * With no sources, no done arrives and allDone never fires.
     */
    public void retrieveDataAsync(IDataLayerRetrieveListener dataLayerRetrieveListener, boolean forceUpdate) {
        DataSourceGlobalArgument.bindGlobalArgument(this);
        BaseDataSourceRetrieveListener baseDataSourceRetrieveListener = new
                BaseDataSourceRetrieveListener(new ArrayList(mDataSourceMap.values()), dataLayerRetrieveListener);
        for (Map.Entry<String, IDataSource> entry : mDataSourceMap.entrySet()) {
            IDataSource dataSource = entry.getValue();
            this.retrieveDataAsync(dataSource, baseDataSourceRetrieveListener, forceUpdate);
        }
    }

    /**
     * Copies the source list on the calling thread, then runs paged retrieval on a new thread.
     * That thread waits for this object's monitor, so its requests start only after this
     * synchronized method returns.
     */
    public synchronized void retrieveDataAsync(final VoidBlock block){
            final List<IDataSource> sources = new ArrayList<IDataSource>(mDataSourceMap.values());
            Thread thread = new Thread(){
                @Override
                public void run() {
                    retrieveData(sources, block);
                }
            };
            thread.start();
    }

    /**
     * Tracks only the given source, so allDone follows that source's done. This overload does not
     * bind the global arguments before retrieving.
     */
    public void retrieveDataAsync(IDataSource dataSource, final IDataLayerRetrieveListener dataLayerRetrieveListener, boolean forceUpdate) {
        BaseDataSourceRetrieveListener baseDataSourceRetrieveListener = new
            BaseDataSourceRetrieveListener(dataSource, dataLayerRetrieveListener);
        retrieveDataAsync(dataSource, baseDataSourceRetrieveListener, forceUpdate);
    }

    /**
     * Works like the all-sources variant but on the caller's list. The list is read on the new
     * thread, so changes made to it before retrieval begins are seen.
     */
    public synchronized void retrieveDataAsync(final List<IDataSource> sources, final VoidBlock block){
        Thread thread = new Thread(){
            @Override
            public void run() {
                retrieveData(sources, block);
            }
        };
        thread.start();
    }

    protected void setDataReadyBlock(VoidBlock dataReadyBlock) {
        mDataReadyBlock = dataReadyBlock;
    }

    /**
     * Held while syncRetrieve runs its block, so concurrent syncRetrieve calls on this layer run
     * their blocks one at a time.
     */
    protected Lock mSynclock = new ReentrantLock();

    /**
     * Sets the ready block and empties the pending list before running the block, so any sources
     * the block triggers start from an empty list.
     */
    protected void syncRetrieve(IDataLayer.VoidBlock block, IDataLayer.VoidBlock readyBlock) {
        setDataReadyBlock(readyBlock);
        if (mTriggeredDataSources == null) {
            mTriggeredDataSources = new ArrayList<Object>();
        }
        else {
            mTriggeredDataSources.clear();
        }
        mSynclock.lock();
        block.triggerBlock();
        mSynclock.unlock();
    }

    /**
     * Returns the current row's localized text from i18nStringForField with an empty default. An
     * unknown source or a missing result also gives an empty string.
     */
    public String valueForField(String fieldName, String dataSourceName) {
        IDataSource dataSource = mDataSourceMap.get(dataSourceName);
        if (dataSource == null) {
            return "";
        }

        IDataResult dataResult = dataSource.result();
        if (dataResult == null) {
            Logger.e(DataLayerBase.class, dataSourceName + ":" + fieldName + " has no value");
            return "";
        }
        dataResult.fixPointer();

        return dataResult.i18nStringForField(fieldName, "");
    }

    /**
     * Reads plain text with stringForField. defaultValue is returned only for an unknown source or
     * a missing result, while a missing field yields an empty string.
     */
    public String valueForField(String fieldName, String dataSourceName, String defaultValue) {
        IDataSource dataSource = mDataSourceMap.get(dataSourceName);
        if (dataSource == null) {
            return defaultValue;
        }

        IDataResult dataResult = dataSource.result();
        if (dataResult == null) {
            Logger.e(DataLayerBase.class, dataSourceName + ":" + fieldName + " has no value");
            return defaultValue;
        }
        dataResult.fixPointer();

        return dataResult.stringForField(fieldName, "");
    }

    /**
     * Zero stands for an unknown source, a missing result and a missing field alike.
     */
    public int valueForFieldForInt(String fieldName, String dataSourceName) {
        IDataSource dataSource = mDataSourceMap.get(dataSourceName);
        if (dataSource == null) {
            return 0;
        }

        IDataResult dataResult = dataSource.result();
        if (dataResult == null) {
            Logger.e(DataLayerBase.class, dataSourceName + ":" + fieldName + " has no value");
            return 0;
        }
        dataResult.fixPointer();

        return dataResult.intForField(fieldName, 0);
    }

    /**
     * defaultValue covers all three misses here, including a missing field, because it is also
     * passed to intForField.
     */
    public int valueForFieldForInt(String fieldName, String dataSourceName, int defaultValue) {
        IDataSource dataSource = mDataSourceMap.get(dataSourceName);
        if (dataSource == null) {
            return defaultValue;
        }

        IDataResult dataResult = dataSource.result();
        if (dataResult == null) {
            Logger.e(DataLayerBase.class, dataSourceName + ":" + fieldName + " has no value");
            return defaultValue;
        }
        dataResult.fixPointer();

        return dataResult.intForField(fieldName, defaultValue);
    }

    public android.view.View viewForField(String field, String dataSourceName) {
        return null;
    }

    /**
     * Fluent builder for one source's definition map. Its setters write keys that makeDataSource
     * reads, namely type, pagesize, alias, action_field and js_convertor, and return this for
     * chaining.
     */
    public static class DataSourceDefine
    {
        private Map<String,Object> mDefine;
        public DataSourceDefine() {
            mDefine = new HashMap<String,Object>();
        }
        /**
         * Wraps a parsed map directly, without copying it, for loadFromJson.
         */
        private DataSourceDefine(Map<String,Object> def) {
            mDefine = def;
        }

        /**
         * Uses the same single-read, 2048-byte rule as makeDataLayer(InputStream), but logs
         * invalid JSON. The finally block closes the buffered stream, and with it the given
         * stream, on every path.
         */
        public static DataSourceDefine loadFromJson(InputStream inputStream) {
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            byte[] bufKara = new byte[2048];
            try {
                if (bis.read(bufKara) == bufKara.length ) {
                    Logger.e(DataLayerBase.class, "the allocate byte too small to read config");
                    return null;
                }
                String jsonStr = new String(bufKara, "UTF-8");
                Json2Std myJson = new Json2Std(jsonStr);
                if (!myJson.isValidJson()) {
                    Logger.e(DataSourceDefine.class, "Invalid DataSource Json :" + jsonStr);
                    return null;
                }
                Map<String, Object> stdMap = myJson.getResultMap();
                DataSourceDefine dataSource = new DataSourceDefine(stdMap);
                return dataSource;
            } catch (IOException e) {
                Logger.e(DataLayerBase.class, "IOException: " + e.getMessage());
                return null;
            } finally {
                try {
                    bis.close();
                } catch (IOException ignored) {
                }
            }
        }

        public Map<String, Object> getDefine() {
            return mDefine;
        }

        public DataSourceDefine setActions(Map<String,String> actions){
            mDefine.put("action_field",actions);
            return this;
        }

        public DataSourceDefine setAlias(Map<String,String> alias) {
            mDefine.put("alias",alias);
            return this;
        }

        /**
         * Writes any raw key, for example "sql" for a db source or "apiId" for a cache proxy.
         */
        public DataSourceDefine setDsParam(String key,Object value) {
            mDefine.put(key,value);
            return this;
        }
        public DataSourceDefine setJsConvertor(String file) {
            mDefine.put("js_convertor",file);
                    return this;
        }
        public DataSourceDefine setPageSize(int size) {
            // Stored as an Integer; makeDataSource reads it back through MapHelper as a string and
            // parses it.
            mDefine.put("pagesize",size);
            return this;
        }
        public DataSourceDefine setType(String type) {
            mDefine.put("type",type);
            return this;
        }

    }

    /**
     * Collects named DataSourceDefine builders. buildDataLayer(DataLayerDefine) hands this map to
     * makeDataLayer, which unwraps each entry.
     */
    public static class DataLayerDefine
    {
        private Map<String,Object> mDefine;
        public DataLayerDefine() {
            mDefine = new HashMap<String, Object>();
        }

        /**
         * Adding the same name again replaces the earlier definition with a new, empty one.
         */
        public DataSourceDefine addDataSource(String name){
           DataSourceDefine def = new DataSourceDefine();
            mDefine.put(name,def);
            return def;
        }
        /**
         * Returns null for an unknown name. The cast holds as long as entries are added only
         * through addDataSource.
         */
        public DataSourceDefine getDataSource(String name){
            return (DataSourceDefine)mDefine.get(name);
        }

        public Map<String,Object> getDefine() {
            return mDefine;
        }


    }
}
