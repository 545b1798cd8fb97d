package com.nd.smartcan.core.restful;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/** 
 * 额外错误信息,产生的错误的有关服务端原数据.
 * 
 */
public class ExtraErrorInfo {
	
	/** 
	 * 额外错误信息 状态码.
	 */
	private String mCode;			
	
	/** 
	 * 额外错误信息 信息.
	 */
	private String mMessage;		
	
	/** 
	 * 额外错误信息 请求ID.
	 */
	private String mID;				
	
	/** 
	 * 额外错误信息 host.
	 */
	private String mHost;			
	
	/** 
	 * 额外错误信息 服务器时间.
	 */
	private String mServerTime;	
	
	/**
     * 构造函数
     */
	public ExtraErrorInfo(){
		// Fields start empty, never null, so getters return "" for keys the JSON does not have.
		mCode = "";
		mMessage = "";
		mID = "";
		mHost = "";
		mServerTime = "";
	}
	
	/**
     * 设置 状态码.
     * @param code 状态码
     */
	private void  setCode(String code){
		this.mCode = code;
	}
	
	/**
     * 设置 host.
     * @param host
     */
	private void  setHost(String host){
		this.mHost = host;
	}
	
	/**
     * 设置id.
     * @param ID id
     */
	private void  setID(String ID){
		this.mID = ID;
	}
	
	/**
     * 设置信息.
     * @param message 信息
     */
	private void  setMessage(String message){
		this.mMessage = message;
	}
	
	/**
     * 设置的服务器时间.
     * @param serverTime 的服务器时间
     */
	private void  setServerTime(String serverTime){
		this.mServerTime = serverTime;
	}
	
	/**
     * 从Json 字符串获取扩展错误信息对象. 
     * @param jsonString json字符串
     * @return 错误信息对象
     */
	public static ExtraErrorInfo toObject(String jsonString){
		ExtraErrorInfo returnObj = null;
		// Returns null for null or empty input, input that is not a JSON object, parse errors, or
		// a missing or empty "code".
		if(jsonString != null && !jsonString.isEmpty()){
			JsonFactory factory = new JsonFactory();
			try {
				JsonParser parser = factory.createJsonParser(jsonString);
				if(parser.nextToken() != JsonToken.START_OBJECT) {
					parser.close();
					return returnObj;
				}

				ExtraErrorInfo errorInfo = new ExtraErrorInfo();
				// Reads top-level keys only; keys other than the five below are skipped.
				while(parser.nextToken() != JsonToken.END_OBJECT) {
					String keyName = parser.getCurrentName();
					// Moves to the value; getText then returns its text form whatever its JSON
					// type.
					parser.nextToken();
					
					// 匹配 propertyName 与每个propertiy名称进行匹配
					if (keyName.equals("code")) errorInfo.setCode(parser.getText());
					else if (keyName.equals("message")) errorInfo.setMessage(parser.getText());
					else if (keyName.equals("request_id")) errorInfo.setID(parser.getText());
					else if (keyName.equals("host_id")) errorInfo.setHost(parser.getText());
					else if (keyName.equals("server_time")) errorInfo.setServerTime(parser.getText());
					// Nested object or array values are passed over whole.
					parser.skipChildren();
				}
				parser.close();
				
				// An object without a code is not treated as error info.
				if(!errorInfo.getCode().isEmpty()){
					returnObj = errorInfo;
				}
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return returnObj;
	}
	
	/**
     * 获取编码.
     * @return 编码
     */
	public String   getCode(){
		return this.mCode;
	}
	
	/**
     * 获取 host.
     * @return host
     */
	public String getHost(){
		return this.mHost;
	}
	
	/**
     * 获取ID.
     * @return ID
     */
	public String getID(){
		return this.mID;
	}
	
	/**
     * 获取信息.
     * @return 信息
     */
	public String getMessage(){
		return this.mMessage;
	}
	
	/**
     * 获取服务器时间.
     * @return 服务器时间
     */
	public String getServerTime(){
		return this.mServerTime;
	}
}
