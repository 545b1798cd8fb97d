/*
 * Converts between JSON text and Java objects with a new Jackson ObjectMapper on each call, and
 * turns every failure into a ResourceException from createJsonConvertException, so callers only
 * see one unchecked type carrying status 422.
 */
package com.nd.smartcan.core.restful;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 提供json与对象的转换
 */
class JsonConverter {

	/**
	 * 将json转换成对象
	 * @param <T> 指定类型
	 * @param json json数据
	 * @param clazz 转换成的对象类型
	 * @return 返回指定类型的对象
	 * @throws ResourceException json转换异常时抛出
	 */
	public <T> T toObject( final String json, final Class<T> clazz ) {
		
		if( json == null || json == "")
		{
			// A null content keeps the response text out of the status description; the cause
			// carries the reason.
			throw ResourceException.createJsonConvertException( null, new IllegalArgumentException("json string is empty") );
		}
		
		T object;
        ObjectMapper mapper = new ObjectMapper();  
        try {  
			object = mapper.readValue( json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			// The JSON that failed is passed along so it is appended to the 422 description.
			throw ResourceException.createJsonConvertException( json, e  );
		}  
        
		return object;
	}
	
	/**
	 * 将对象转换成json
	 * @param <T> 对象类型
	 * @param object 要转换的对象，为字符串时原样返回
	 * @return 返回json字符串
	 * @throws ResourceException 对象为null或转换异常时抛出
	 */
	public <T> String toString( final T object  ) {
		
		if( object == null ){
			throw ResourceException.createJsonConvertException( null, new IllegalArgumentException("object is null") );
		}
		
		String str = "";
		// Strings are returned as they are instead of being serialized, so abc stays abc rather
		// than becoming the quoted JSON string "abc".
		if( object instanceof String ){
			str = (String)object;
		}else {
			ObjectMapper mapper = new ObjectMapper();
			try {
				str = mapper.writeValueAsString(object);
			} catch (JsonProcessingException e) {
				e.printStackTrace();
				throw ResourceException.createJsonConvertException( null, e  );
			}
		}
		
		return str;
	}

}
