package com.nd.smartcan.frame.dao;

import android.text.TextUtils;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.HttpClientInterfaceImpl;
import com.nd.smartcan.core.restful.IHttpClientInterface;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.pending.PendingRequest;
import com.nd.smartcan.datalayer.tools.PojoConverter;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.utilities.logger.Logger;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * REST DAO built on ClientResource, with an optional pending queue for POSTs that stores and
 * resends requests.
 */
abstract public class RestDao<T> extends HttpBaseDao<T> {
    
    private boolean mEnablePendingRequest;
    private boolean mPendingAllowDuplicate;
	private boolean mNeedLoginToPost;
    
    private Api mPendingApi;
    private Api mEffectCacheApi;
    
    protected RestDao() {}
    
    public RestDao(String objId) {
        super(objId);
    }

    protected abstract String getResourceUri();


    /**
     * Targets the collection URI without objId and is not executed here; it is meant to be handed
     * to sendPendingRequest.
     */
    public IHttpClientInterface getPostClient(T entity, Map<String, Object> arguments){
        HttpClientInterfaceImpl client = new HttpClientInterfaceImpl(getResourceUri());
        client.bindArgument(arguments);
        client.setPostFields(entity);
        return client;
    }

    
    /**
     * 获得一个对象
     * 
     * @param url      请求地址
     * @param arguments 要传递的参数列表
     * @param oClass 指定返回的类型
     * @return 指定类型的对象
     * @throws DaoException 执行失败抛出
     */
    @Override
    public <R> R get(String url, Map<String, Object> arguments, Class<R> oClass) throws DaoException{
        ClientResource clientResource = new ClientResource(url);

        clientResource.bindArgument(arguments); // 绑定参数。
        try {
            return clientResource.get(oClass);
        }catch(ResourceException e){
            // Only ResourceException is translated; its status code and description are kept in
            // the DaoException message.
            String error = String.format("Encounter an error, code=%d, reason=%s", e.getStatus().getCode(), e.getStatus().getDescription());
            throw new DaoException(DaoException.CLIENT_RESOURCE_EXCEPTION, error);
        }
    }
    
    @Override
    public T get(Map<String, Object> arguments) throws DaoException {
		String url = getResourceUri();
		// The id is appended only when set, e.g. "users" with id "42" gives "users/42", and with
		// no id just "users".
		if (!TextUtils.isEmpty(getObjId())) {
			url += ("/" + getObjId());
		}
		// Same generic-superclass rule as getEntityClass: the concrete DAO must directly extend
		// RestDao with the entity type.
		return (T) get(url, arguments,
				(Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
    }    
    

    /**
     * 创建一个对象，并返回指定类的对象
     * 
     * @param toPost     要创建的对象
     * @param arguments 参数列表
     * @param returnObjClass 指定返回的类型
     * @return 创建的对象
     * @throws DaoException 执行失败抛出
     */
    @Override
    public <R> R post(T toPost, Map<String, Object> arguments, Class<R> returnObjClass) throws DaoException{
        // POST always goes to the collection URI; objId is not used.
        ClientResource clientResource = new ClientResource(getResourceUri());

        clientResource.bindArgument(arguments); // 绑定参数。
        try {
            return clientResource.post(toPost, returnObjClass);
        }catch(ResourceException e){
            String error = String.format("Encounter an error, code=%d, reason=%s", e.getStatus().getCode(), e.getStatus().getDescription());
            throw new DaoException(DaoException.CLIENT_RESOURCE_EXCEPTION, error);
        }
    }

    @Override
    public String post(T toPost, Map<String, Object> arguments) throws DaoException {
        // Returns the raw response body as a String.
        return post(toPost, arguments, String.class);
    }
    

    /**
     * 修改对象
     * 指定返回类型
     * @param toPut     包含要修改的部分的对象
     * @param arguments 参数列表
     * @param returnObjClass 指定返回的类型
     * @return 指定类型的对象
     * @throws DaoException 执行失败抛出
     */
    @Override
    public <R>R put(T toPut, Map<String, Object> arguments, Class<R> returnObjClass) throws DaoException{
        // FIXME 参数确认，包括id的检查。
    	String url = getResourceUri();
    	// Unlike get, the id is appended unconditionally, so objId must be set before put, delete
    	// or patch.
    	url += ("/" + getObjId());
    	ClientResource clientResource = new ClientResource(url);

        clientResource.bindArgument(arguments); // 绑定参数。
        try {
            return clientResource.put(toPut, returnObjClass);
        }catch(ResourceException e){
            String error = String.format("Encounter an error, code=%d, reason=%s", e.getStatus().getCode(), e.getStatus().getDescription());
            throw new DaoException(DaoException.CLIENT_RESOURCE_EXCEPTION, error);
        }
    }
    
    /**
     * 修改对象
     * 未指定返回类型
     * @param toPut     包含要修改的部分的对象
     * @param arguments 参数列表
     * @return 指定类型的对象
     * @throws DaoException 执行失败抛出
     */
    @Override
    public String put(T toPut, Map<String, Object> arguments) throws DaoException {
        return put(toPut, arguments, String.class);
    }

    /**
     * 刪除对象
     * 指定返回类型
     * @param arguments 参数列表
     * @param returnObjClass 指定返回的类型
     * @return 指定类型的对象
     * @throws DaoException 执行失败抛出
     */
    @Override
    public <R>R delete(Map<String, Object> arguments, Class<R> returnObjClass) throws DaoException {
    	String url = getResourceUri();
    	url +=  ("/" + getObjId());
    	ClientResource clientResource = new ClientResource(url);

        clientResource.bindArgument(arguments); // 绑定参数。
        try {
            return clientResource.delete(returnObjClass);
        }catch(ResourceException e){
            String error = String.format("Encounter an error, code=%d, reason=%s", e.getStatus().getCode(), e.getStatus().getDescription());
            throw new DaoException(DaoException.CLIENT_RESOURCE_EXCEPTION, error);
        }
    }
    
    /**
     * 删除对象
     * 未指定返回类型
     * @param arguments 参数列表
     * @return 指定类型的对象
     * @throws DaoException 执行失败抛出
     */
    @Override
    public String delete(Map<String, Object> arguments) throws DaoException {
        return delete(arguments, String.class);
    }

    /**
     * 部分修改对象
     * 指定返回类型
     * @param toPatch     包含要修改的部分的对象
     * @param arguments 参数列表
     * @param returnObjClass 指定返回的类型
     * @return 指定类型的对象
     * @throws DaoException 执行失败抛出
     */
    @Override
    public <R>R patch(Map<String, Object> toPatch, Map<String, Object> arguments, Class<R> returnObjClass) throws DaoException{
    	String url = getResourceUri();
    	url += ("/" + getObjId());
    	ClientResource clientResource = new ClientResource(url);

        clientResource.bindArgument(arguments); // 绑定参数。
        try {
            return clientResource.patch(toPatch, returnObjClass);
        }catch(ResourceException e){
            String error = String.format("Encounter an error, code=%d, reason=%s", e.getStatus().getCode(), e.getStatus().getDescription());
            throw new DaoException(DaoException.CLIENT_RESOURCE_EXCEPTION, error);
        }
    }
    
    /**
     * 部分修改对象
     * 未指定返回类型
     * @param toPatch     包含要修改的部分的对象
     * @param arguments 参数列表
     * @return 指定类型的对象
     * @throws DaoException 执行失败抛出
     */
    @Override
    public String patch(Map<String, Object> toPatch, Map<String, Object> arguments) throws DaoException {
        return patch(toPatch, arguments, String.class );
    }

    /**
     * 获取 pending 请求的数量。
     * 
     * @param key 请求的归属
     * @return pending 请求的数量
     */
    
    public int getPendingRequestCount(String key){
        // mPendingApi and mPendingAllowDuplicate are set only by enablePendingQueueForPost; this
        // method does not check the enable flag.
        PendingRequest req = PendingRequest.initWithApi(mPendingApi,key,mPendingAllowDuplicate);
        return req.total();
    }

    /**
     * 开启 POST 请求的 Pending Request 队列。
     * 开启此功能后，业务方应在提交时调用：
     * sendPendingRequest(getPostClient(), dataKey，logicKey) 
     * @param pendingApi pending 队列使用的 Api
     * @param force 是否允许请求队列中存在相同key的请求
     * @param needLogin 发送请求是否需要登录
     * @param relateCacheApi 请求关联的缓存 Api
     */
    public void enablePendingQueueForPost(Api pendingApi,boolean force,boolean needLogin,Api relateCacheApi){
        // Only sendPendingRequest honours this flag; the count, delete and list methods act on the
        // queue either way.
        this.mEnablePendingRequest = true; // 支持 pending。
        this.mPendingApi = pendingApi;
        this.mPendingAllowDuplicate = force;
        this.mNeedLoginToPost = needLogin;
        this.mEffectCacheApi = relateCacheApi;
    }

    /**
     * 禁用 POST 的 pending 队列。默认状态。
     */
    public void disablePendingQueueForPost(){
         // Clears only the flag. The stored Api and options remain in use by the other pending
         // methods and are replaced by the next enable.
         this.mEnablePendingRequest = false; 
    }
    
    /**
     * 发送一个请求，使用 RestDao::getPostClient 来获得当前client。就像正常调用一样,但是增加了缓存和重发能力。
     * 
     * @param client 请求client。不需要post。
     * @param dataKey    dataKey
     * @param logicKey logicKey。
     * @return 未开启 pending 队列时返回 false，否则返回发送结果
     */
    public boolean sendPendingRequest(IHttpClientInterface client, String dataKey, String logicKey) {
        
        // When disabled, nothing is queued or sent and false is returned.
        if(!mEnablePendingRequest) {
            Logger.i(getClass(), "PendingRequest not enable , please call enablePendingQueueForPost() first ");
            return false;
        }
        
        // Settings are copied into a fresh PendingRequest on every call, so a later enable takes
        // effect on the next send.
        PendingRequest req = PendingRequest.initWithApi(mPendingApi,logicKey,mPendingAllowDuplicate);
        req.setNeedLogin(mNeedLoginToPost);
        req.setRelateCacheApi(this.mEffectCacheApi);
        return req.sendRequest(client,dataKey);
    }

    /**
     * 删除指定归属的请求。
     * @param logicKey
     */
    public void deletePendingRequestByReferenceType(String logicKey){
        PendingRequest.initWithApi(mPendingApi,logicKey,mPendingAllowDuplicate).deletePendingByReference(logicKey);
    }

    /**
     * 删除指定的请求。
     * @param dataKey
     */
    public void deletePendingRequestByKey(String dataKey){
        // Looks up by dataKey alone, so no logic key is given here.
        PendingRequest.initWithApi(mPendingApi,mPendingAllowDuplicate).deletePendingByKey(dataKey);
    }
    
    /**
     * listPendingRequest 
     * @param type
     * @param offset
     * @param size
     * @return
     */
    public List<T> listPendingRequest(String type,int offset,int size){
        // offset and size are passed straight to the page query.
        PendingRequest request = PendingRequest.initWithApi(mPendingApi,type,mPendingAllowDuplicate);
        List<Map<String, Object>>  result = request.listPendingJobPage(offset, size);
        Class<T> clazz =  getEntityClass();
        List<T> data= new ArrayList<T>();
        for(Map<String, Object> item:result){
            // Each stored map is converted to T by using the class found through getEntityClass.
            T obj = (T) PojoConverter.map2pojo(item, clazz);
            data.add(obj);
        }
        return data;
    }
}
