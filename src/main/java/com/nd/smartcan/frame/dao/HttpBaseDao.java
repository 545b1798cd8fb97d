package com.nd.smartcan.frame.dao;

import com.nd.smartcan.frame.exception.DaoException;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

/**
 * Base for HTTP DAOs of entity type T; mObjId names the single resource that the id-based
 * operations act on.
 */
abstract public class HttpBaseDao<T> {
	
	private String mObjId;
	/**
	 * Reads T from the runtime class's direct generic superclass, e.g. class UserDao extends
	 * RestDao<User> gives User. A concrete DAO whose direct superclass has no type arguments makes
	 * this cast throw ClassCastException.
	 */
	public Class<T> getEntityClass() {
		Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass()
				.getGenericSuperclass()).getActualTypeArguments()[0];
		return entityClass;
	}

	
	/**
	 * 读取一个对象
	 * @param urlParam 请求传递的参数
	 * @return 对象
	 * @throws DaoException
	 */
	abstract public T get(Map<String, Object> urlParam) throws DaoException;
	
	/**
	 * 读取一个对象
	 * @param url 请求地址
	 * @param urlParam 请求传递的参数
	 * @param oClass 指定返回的类型
	 * @return 指定类型的对象
	 * @throws DaoException 
	 */
	abstract public <R> R get(String url, Map<String, Object> urlParam, Class<R> oClass) throws DaoException;
		
	/**
	 * 创建一个对象
	 * @param obj 要创建的对象
	 * @param urlParam 请求传递的参数
	 * @throws DaoException
	 */
	abstract public String post(T obj, Map<String, Object> urlParam) throws DaoException;
	
	/**
	 * 创建一个对象，并返回指定类型
	 * @param obj 要创建的对象
	 * @param urlParam 请求传递的参数
	 * @param oClass 指定返回的类型
	 * @return 创建的对象
	 * @throws DaoException 
	 */
	abstract public <R> R post(T obj, Map<String, Object> urlParam, Class<R> oClass) throws DaoException;
	
	/**
	 * 修改对象(全量修改，可能会比较慢)
	 * @param obj 要修改的对象
	 * @param urlParam urlParam 请求传递的参数
	 * @return 修改的对象
	 * @throws DaoException
	 */
	abstract public String put(T obj, Map<String, Object> urlParam) throws DaoException;
	/**
	 * 修改对象，返回指定类型
	 * @param obj 要修改的对象
	 * @param urlParam urlParam 请求传递的参数
	 * @param oClass 指定返回的类型
	 * @return 指定类的对象
	 * @throws DaoException
	 */
	abstract public <R> R put(T obj, Map<String, Object> urlParam, Class<R> oClass) throws DaoException;
	
	/**
	 * 删除对象
	 * @param urlParam urlParam 请求传递的参数
	 * @return 删除的对象
	 * @throws DaoException
	 */
	abstract public String delete(Map<String, Object> urlParam) throws DaoException;
	/**
	 * 删除对象，返回指定类型
	 * @param urlParam urlParam 请求传递的参数
	 * @param oClass 指定返回的类型
	 * @return 指定类的对象
	 * @throws DaoException
	 */
	abstract public <R> R delete(Map<String, Object> urlParam, Class<R> oClass) throws DaoException;
	
	/**
	 * 部分更新对象
	 * @param partial 包含要修改的部分
	 * @param urlParam urlParam 请求传递的参数
	 * @return 修改的对象
	 * @throws DaoException
	 */
	abstract public String patch(Map<String, Object> partial, Map<String, Object> urlParam) throws DaoException;
	/**
	 * 部分更新对象，返回指定类型
	 * @param partial 包含要修改的部分
	 * @param urlParam urlParam 请求传递的参数
	 * @param oClass 指定返回的类型
	 * @return 指定类的对象
	 * @throws DaoException
	 */
	abstract public <R> R patch(Map<String, Object> partial, Map<String, Object> urlParam, Class<R> oClass) throws DaoException;
	
	/**
	 * mObjId stays null until setObjId is called.
	 */
	public HttpBaseDao(){
		
	}
	
	public HttpBaseDao(String objId) {
		this.mObjId = objId;
	}


	public String getObjId() {
		return mObjId;
	}

	public void setObjId(String mId) {
		this.mObjId = mId;
	}
}
