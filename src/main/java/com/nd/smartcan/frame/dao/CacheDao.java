/*
 * Data access for entity type T over two cached data layers, one for lists and one for single
 * items, each built lazily from a JSON data-source definition that a subclass supplies as a
 * stream. The definition's apiId entry names the Api used for cache queries and clearing.
 * Synchronous get and list return results directly. The asynchronous forms and nextPage go through
 * one reused inner listener per kind, which turns rows into T objects and delivers them directly
 * or via the caller's Handler. T is read from the concrete class's generic superclass, so that
 * class must extend CacheDao with a concrete type argument.
 */
package com.nd.smartcan.frame.dao;

import android.os.Handler;

import com.nd.smartcan.datalayer.DataLayerBase;
import com.nd.smartcan.datalayer.DataLayerBase.DataSourceDefine;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.cache.CacheProxyDb;
import com.nd.smartcan.datalayer.cache.CacheProxyResult;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.datalayer.interfaces.IDataLayer.IDataLayerRetrieveListener;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.tools.PojoConverter;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.utilities.logger.Logger;

import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 基于Cache的数据模型<br>
 * 该数据模型是基于CacheProxy实现的数据模型，所有对本地Cache进行操作都应该通过CacheDao进行
 * 
 * @param <T>
 */
public abstract class CacheDao<T> extends RestDao<T> {

    /**
     * DataLayer内部datasource对应的名称
     */
    protected static final String DATASOURCE_NAME = "base";

    /**
     * 通用列表类型的DataLayer
     */
    protected IDataLayer mListDataLayer;

    /**
     * 获取单个实例对应的DataLayer，可直接通过调用get方法获取单个Model
     */
    protected IDataLayer mDetailDataLayer;

    /**
     * One listener object per DAO is reused, and each async call replaces its target, so results
     * of an earlier request still in flight go to the newest callback.
     */
    private CacheDao<T>.InnerListListner mListListener;

    /**
     * Same reuse rule as the list listener, applied to detail retrievals.
     */
    private CacheDao<T>.InnerDetailListner mDetailListener;

    /**
     * Collects rows across pages and is cleared only when a result starts from its beginning.
     * Callbacks run on the delivering thread receive this same list object; posted callbacks get a copy.
     */
    private List<T> mModelList = new ArrayList<T>();

    /**
     * Filled as a side effect of listDataSourceDefine, and null until a definition stream has been
     * read.
     */
    protected Api mListApi = null;

    protected Api mDetailApi = null;

    /**
     * Raw list definition map, read by getListPageSize for its pagesize entry.
     */
    protected Map<String, Object> mListDefine = null;

    protected Map<String, Object> mDetailDefine = null;

    /**
     * 构造函数
     */
    public CacheDao() {

    }

    /**
     * 构造函数，参数交由RestDao处理
     * 
     * @param listDataLayer
     */
    public CacheDao(String listDataLayer) {
        super(listDataLayer);
    }

    /**
     * 获取详细实例的数据集
     * 
     * @param dataSource 临时用dataSource对象，来自DataLayer内部
     * @return
     */
    @SuppressWarnings("unchecked")
    final T makeDetailDataSet(IDataSource dataSource) {

    	// Moves to the first row of the full result and converts only that row; the entity class
    	// is the first type argument of the generic superclass.
    	IDataResult result = dataSource.allResult();
    	result.next();
    	Logger.i(getClass(), String.valueOf(result.resultDictionary()));
        T item = result.getPojo((Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
        return item;
    }

    /**
     * 获取数据集
     * 
     * @param dataSource 临时用dataSource对象，来自DataLayer内部
     * @return
     */
    @SuppressWarnings("unchecked")
    final List<T> makeListDataSet(IDataSource dataSource) {

        IDataResult result = dataSource.allResult();
        if (result.isPointerAtBegin()) {
            //说明是首次获取，清空mModelList
            mModelList.clear();
        }

        // Each remaining row is converted and appended; the returned reference is mModelList
        // itself, not a new list.
        while (result.next()) {
            Logger.i(getClass(), result.resultDictionary().toString());
            T item = result.getPojo((Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
            mModelList.add(item);
        }

        return mModelList;
    }

    /**
     * 绑定RestDao对应的DataLayer参数， <br>
     * 虚函数，子类实现，在绑定参数的时候用
     * 
     * @param dataLayer 已在内部初始化好的DataLayer对象
     */
    protected void bindParam(IDataLayer dataLayer) {

    }

    /**
     * 清除Detail缓存
     */
    public void clearDetailCache() {
        // Both clear methods delete through deleteListCache, keyed by the Api; getDetailApi reads
        // the detail definition first if it has not been read yet.
        CacheProxyDb.instance().deleteListCache(getDetailApi());
    }

    /**
     * 清除list缓存
     */
    public void clearListCache() {
        CacheProxyDb.instance().deleteListCache(getListApi());
    }

    /**
     * 获取Detail类型的DataSource定义
     * 
     * @return DataSource定义对象
     */
    protected DataSourceDefine detailDataSourceDefine() {
        // Opens a fresh definition stream on each call and overwrites mDetailDefine and
        // mDetailApi; with no stream it returns null and leaves both unchanged.
        DataSourceDefine def = null;
        InputStream stream = detailDataSourceInputStream();
        if (stream == null) {
            Logger.e(getClass(), "Detail DataSource define file not specified!");
        } else {
            def = DataSourceDefine.loadFromJson(stream);
            mDetailDefine = def.getDefine();

            // 获得Api相关信息
            Map<String, Object> api = (Map<String, Object>) def.getDefine().get("apiId");

            // The apiId entry must be a map holding ns and name strings, which become the cache
            // key for detail data.
            mDetailApi = new Api((String) api.get("ns"), (String) api.get("name"));
        }

        return def;
    }

    /**
     * 获取获取单个业务实体的DataSource对应的InputStream对象 <br/>
     * <br/>
     * 该方法为虚函数，使用者实现该方法并返回DataSource对应的JsonInputStream
     * 
     * @return
     */
    protected abstract InputStream detailDataSourceInputStream();

    @Override
    public T get(Map<String, Object> param) throws DaoException {

        // The detail layer is built once and reused; bindParam lets the subclass set layer
        // parameters before the caller's map is applied.
        IDataLayer dataLayer = getDetailDataLayer();
        bindParam(dataLayer);

        dataLayer.applyParam(param);
        Map<String, IDataResult> result;
        try {
            // false asks the layer not to force a server fetch; an SdkException is rethrown as a
            // DaoException that carries its code and an empty message.
            result = dataLayer.retrieveData(false);

            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

            return result.get(DATASOURCE_NAME).getPojo(cls);
        } catch (SdkException e) {
            e.printStackTrace();
            throw new DaoException(e.getCode(), "");
        }

    }

    public void get(IDataRetrieveListener<T> retrieveListner, Map<String, Object> param, boolean forceUseServer) {

        // Parameters are applied to the same cached detail layer that then retrieves
        // asynchronously; results arrive through InnerDetailListner and reach the listener passed
        // here.
        IDataLayer dataLayer = getDetailDataLayer();
        bindParam(dataLayer);

        dataLayer.applyParam(param);

        getDetailDataLayer().retrieveDataAsync(getDetailListener(retrieveListner), forceUseServer);
    }

    /**
     * 获取Cache中指定条件的数据
     * 
     * @param condition
     * @param pageIndex 起始页索引
     * @param pageSize 页容量
     */
    public List<T> searhListCache(String condition, int pageIndex, int pageSize) {

        // Returns null when no list Api can be resolved; otherwise a new list, which is empty if
        // the cache query matches nothing.
        List<T> listData = null;

        Api api = getListApi();
        if (api != null) {
            // Queries the local cache only, by condition and page, without going through the data
            // layer.
            CacheProxyResult result = CacheProxyResult.listResultWithCondition(condition, api, pageIndex, pageSize, null);

            Class<T> cls = getEntityClass();
            listData = new ArrayList<T>();
            while (result.next()) {
                T pojo = PojoConverter.map2pojo(result.resultDictionary(), cls);
                listData.add(pojo);
            }
        }

        return listData;
    }

    public T getFromListCache() {

        T pojo = null;

        Api api = getListApi();
        if (api != null) {
            Map<String, Object> keys = null;

            // The row key comes from getObjId, and only that one cached row of the list Api is
            // converted.
            String objId = getObjId();

            CacheProxyResult result = CacheProxyResult.listRow(objId, api, null);

            Class<T> cls = getEntityClass();
            pojo = PojoConverter.map2pojo(result.resultDictionary(), cls);
        }

        return pojo;
    }

    /**
     * 获取List类型的Api
     * 
     * @return
     */
    protected Api getListApi() {
        // A null Api triggers a read of the list definition, which fills mListApi and mListDefine;
        // with no stream the error is logged, null is returned, and the next call tries again.
        if (mListApi == null) {
            listDataSourceDefine();
            if (mListApi == null) {
                Logger.e(getClass(), "Invalid List DataSource , no api defined");
            }
        }

        return mListApi;
    }

    /**
     * 获取Detail类型的Api
     * 
     * @return
     */
    protected Api getDetailApi() {
        if (mDetailApi == null) {
            detailDataSourceDefine();
            if (mDetailApi == null) {
                Logger.e(getClass(), "Invalid Detail DataSource , no api defined");
            }
        }

        return mDetailApi;
    }

    /**
     * 获取list类型的DataLayer对象<br>
     * 如果指定了总的ListDataLayer，则优先用指定的DataLayer，否则采用内部构建的DataLayer
     * 
     * @return
     */
    protected IDataLayer getListDataLayer() {
        IDataLayer result = null;
        if (mListDataLayer != null) {
            result = mListDataLayer;
        } else {
            // First use reads the list definition and builds a DataLayerBase with one source named
            // DATASOURCE_NAME; the stream must be available here because the definition is used
            // directly. Later calls return the same layer.
            DataSourceDefine dataSourceDef = listDataSourceDefine();

            Logger.i(getClass(), "getListDataLayer ..");
            mListDataLayer = new DataLayerBase();
            mListDataLayer.addDataSource(DATASOURCE_NAME, dataSourceDef.getDefine());

            result = mListDataLayer;
        }

        return result;
    }

    /**
     * 获取Detail类型的DataLayer对象
     * 
     * @return
     */
    protected IDataLayer getDetailDataLayer() {
        IDataLayer result = null;
        if (mDetailDataLayer != null) {
            result = mDetailDataLayer;
        } else {
            // Same lazy construction as the list layer, using the detail definition.
            DataSourceDefine dataSourceDef = detailDataSourceDefine();

            mDetailDataLayer = new DataLayerBase();
            mDetailDataLayer.addDataSource(DATASOURCE_NAME, dataSourceDef.getDefine());

            result = mDetailDataLayer;
        }

        return result;
    }

    /**
     * 获取监听DataLayer结果的监听器
     * 
     * @param listener 将回调的监听器
     * @return
     */
    protected IDataLayerRetrieveListener getDetailListener(IDataRetrieveListener<T> listener)
    {
        // Created on first use; every call then points it at the given listener before returning
        // it.
        if (mDetailListener == null)
        {
            mDetailListener = new InnerDetailListner(listener);
        }
        mDetailListener.setCallBackListener(listener);
        return mDetailListener;
    }

    /**
     * 获取监听DataLayer结果的监听器
     * 
     * @param listener 将回调的监听器
     * @return
     */
    protected IDataLayerRetrieveListener getListListener(IListDataRetrieveListener<T> listener) {
        // Same reuse as the detail listener: one instance, retargeted on each call.
        if (mListListener == null) {
            mListListener = new InnerListListner(listener);
            
        }
        mListListener.setCallBackListener(listener);
        return mListListener;
    }

    /**
     * 获取List类型的DataSource定义
     * 
     * @return DataSource定义对象
     */
    protected DataSourceDefine listDataSourceDefine() {
        DataSourceDefine def = null;
        InputStream stream = listDataSourceInputStream();
        if (stream == null) {
            Logger.e(getClass(), "List DataSource define file not specified!");
        } else {
        	Logger.e(getClass(), "List DataSource define file found !");
            def = DataSourceDefine.loadFromJson(stream);
            mListDefine = def.getDefine();

            // 获得Api相关信息
            Map<String, Object> api = (Map<String, Object>) def.getDefine().get("apiId");

            // Same apiId layout as the detail definition, with ns and name.
            mListApi = new Api((String) api.get("ns"), (String) api.get("name"));
        }

        return def;
    }

    /**
     * 获取列表对应的DataSource对应的InputStream对象 <br/>
     * <br/>
     * 该方法为虚函数，使用者实现该方法并返回列表对应的DataSource对应的JsonInputStream
     * 
     * @return
     */
    protected abstract InputStream listDataSourceInputStream();

    /**
     * Synchronous counterpart of the async list: it blocks on retrieveData and never touches
     * mModelList.
     */
    public List<T> list(Map<String, Object> param, boolean forceUseServer) {

        // 获取列表数据
        List<T> data;
        IDataLayer dataLayer = getListDataLayer();
        dataLayer.reset();
        
        bindParam(dataLayer);

        dataLayer.applyParam(param);

        try {
        	// 从底层获取数据
            Map<String, IDataResult> result = getListDataLayer().retrieveData(forceUseServer);
            
            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

            // A new list is built on each call; an empty result gives an empty list, and an
            // SdkException gives null.
            IDataResult dataResult = result.get(DATASOURCE_NAME);
            data = new ArrayList<T>();
            while (dataResult.next()) {
                // result.get(DATASOURCE_NAME) is the same object as dataResult, so each getPojo
                // reads the row that next has just moved to.
                data.add(result.get(DATASOURCE_NAME).getPojo(cls));
            }

        } catch (SdkException e) {
            data = null;
            e.printStackTrace();

        }
        return data;
    }

    /**
     * 获取List数据
     * 
     * @param param - 业务参数
     * @param retrieveListner 业务层回调接口
     * @param forceUseServer 是否强制从服务器拉取
     */
    public void list(IListDataRetrieveListener<T> retrieveListner, Map<String, Object> param, boolean forceUseServer) {
    	//获取列表数据
        IDataLayer dataLayer = getListDataLayer();
        // The shared list layer is reset before each new request, ahead of bindParam and
        // applyParam.
        dataLayer.reset();
        bindParam(dataLayer);

        dataLayer.applyParam(param);
        
        // 从底层获取数据
        getListDataLayer().retrieveDataAsync(getListListener(retrieveListner), forceUseServer);

    }

    public void nextPage(IListDataRetrieveListener<T> retrieveListner) {

        // Pages the list layer's DATASOURCE_NAME source. The page result goes to the same list
        // listener, so rows are appended to those already held unless the result starts at its
        // beginning.
        IDataSource dataSource = getListDataLayer().dataSourceForName(DATASOURCE_NAME);

        dataSource.nextPageAsync(getListListener(retrieveListner));
    }

    /**
     * 获取ListDataSource对应的页面大小
     * 
     * @return
     */
    protected int getListPageSize() {
        // Falls back to 50 when no list definition can be read or pagesize is 0; for example a
        // pagesize of 20 gives 20, and 0 gives 50. The value is parsed from its string form, so a
        // non-numeric entry throws NumberFormatException.
        int pageSize = 50;
        if (mListDefine == null) {
            listDataSourceDefine();
            if (mListDefine == null) {
                return pageSize;
            }
        }

        int size = Integer.parseInt(mListDefine.get("pagesize").toString());
        pageSize = size == 0 ? pageSize : size;

        return pageSize;
    }

    /**
     * 内部私有类，用于监听底层框架获取单个实例的结果<br>
     * 获取详细实例的DataLayer均会引发该类的回调方法调用
     * 
     */
    private class InnerDetailListner implements IDataLayerRetrieveListener {

        /**
         * Raw type, so the callback's item type is not checked against T.
         */
        IDataRetrieveListener mCallBackListener;

        public InnerDetailListner(IDataRetrieveListener callBackListener)
        {
            mCallBackListener = callBackListener;
        }

        public void setCallBackListener(IDataRetrieveListener listener)
        {
            mCallBackListener = listener;
        }

        @Override
        public void allDone() {

        }

        @Override
        public void done(IDataSource dataSource) {

            // When the callback supplies a Handler, delivery is posted to that Handler; otherwise
            // it runs on the thread that delivered the data-layer event. Every callback below
            // makes the same choice.
            Handler handler = mCallBackListener.getCallBackLooperHandler();
            if (handler != null)
            {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallBackListener.done();
                    }
                });
            }
            else
            {
                mCallBackListener.done();
            }
        }

        @Override
        public void onCacheDataRetrieve(IDataSource dataSource, IDataResult result, boolean isSnapshot, SdkException e) {

            // The result and exception arguments are not read; the item is rebuilt from the data
            // source's full result.
            T model = makeDetailDataSet(dataSource);

            Handler handler = mCallBackListener.getCallBackLooperHandler();
            if (handler != null)
            {
                final T item = model;
                final boolean snapshot = isSnapshot;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallBackListener.onCacheDataRetrieve(item, snapshot);
                    }
                });
            }
            else
            {
                mCallBackListener.onCacheDataRetrieve(model, isSnapshot);
            }
        }

        @Override
        public void onServerDataRetrieve(IDataSource dataSource, IDataResult result, SdkException e) {

            Handler handler = mCallBackListener.getCallBackLooperHandler();
            // Only an SdkException with code 21 goes to onException; any other exception, or none,
            // falls through to building the item from the data source.
            if (e != null && e.getCode() == 21)
            {
                if (handler != null)
                {
                    final SdkException err = e;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBackListener.onException(err);
                        }
                    });
                }
                else
                {
                    mCallBackListener.onException(e);
                }
            }
            else
            {
                // A pending refresh result is switched in first, so the item built next comes from
                // it.
                if (dataSource.hasRefreshResult()) {
                    dataSource.useRefreshResult();
                }
    
                T model = makeDetailDataSet(dataSource);
                if (handler != null)
                {
                    final T item = model;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBackListener.onServerDataRetrieve(item);
                        }
                    });
                }
                else
                {
                    mCallBackListener.onServerDataRetrieve(model);
                }
            }
    
        }

    }

    /**
     * 内部私有类，用于监听底层框架用于获取实例列表的内容<br>
     * 所有可返回模型列表的DataLayer获取均会引发该类的回调方法调用
     * 
     */
    private class InnerListListner implements IDataLayerRetrieveListener {

        IListDataRetrieveListener mCallBackListener;

        public InnerListListner(IListDataRetrieveListener callBackListener)
        {
            mCallBackListener = callBackListener;
        }

        public void setCallBackListener(IListDataRetrieveListener listener)
        {
            mCallBackListener = listener;
        }

        @Override
        public void allDone() {

        }

        @Override
        public void done(IDataSource dataSource) {

            Handler handler = mCallBackListener.getCallBackLooperHandler();
            if (handler != null)
            {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallBackListener.done();
                    }
                });
            }
            else
            {
                mCallBackListener.done();
            }
        }

        @Override
        public void onCacheDataRetrieve(IDataSource dataSource, IDataResult result, boolean isSnapshot, SdkException e) {

            // The list is built on the delivering thread. The posted runnable receives a copy of
            // mModelList.
            List<T> list = makeListDataSet(dataSource);

            // Globals are read from the full result after the rows are built and are passed
            // through unchanged.
            Map<String, Object> globals = dataSource.allResult().getGlobal();

            Handler handler = mCallBackListener.getCallBackLooperHandler();
            if (handler != null)
            {
                final List<T> data = new ArrayList<T>(list);
                final Map<String, Object> globalMap = globals;
                final boolean snapshot = isSnapshot;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallBackListener.onCacheDataRetrieve(data, globalMap, snapshot);
                    }
                });
            }
            else
            {
                mCallBackListener.onCacheDataRetrieve(list, globals, isSnapshot);
            }
        }

        @Override
        public void onServerDataRetrieve(IDataSource dataSource, IDataResult result, SdkException e) {

            Handler handler = mCallBackListener.getCallBackLooperHandler();
        	// Same code 21 rule as the detail listener; every other case delivers the rebuilt
        	// list.
        	if (e != null && e.getCode() == 21)
            {
                if (handler != null)
                {
                	final SdkException err = e;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBackListener.onException(err);
                        }
                    });
                }
                else
                {
                    mCallBackListener.onException(e);
                }
            }
            else
            {
                //如果dataSource拥有刷新的数据，则使用刷新的结果
                if (dataSource.hasRefreshResult()) {
                    dataSource.useRefreshResult();
                }
    
                List<T> list = makeListDataSet(dataSource);
    
                Map<String, Object> globals = dataSource.allResult().getGlobal();
    
                if (handler != null)
                {
                    // Copied before posting, so later pages that append to mModelList before the
                    // runnable runs do not change what this callback receives.
                    final List<T> data = new ArrayList<T>(list);
                    final Map<String, Object> globalMap = globals;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBackListener.onServerDataRetrieve(data, globalMap);
                        }
                    });
                }
                else
                {
                    mCallBackListener.onServerDataRetrieve(list, globals);
                }
            }
        }

    }
}
