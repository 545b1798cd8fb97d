package com.nd.smartcan.core.restful;

import com.nd.smartcan.core.security.SecurityDelegate;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.restlet.Client;
import org.restlet.Context;
import org.restlet.Response;
import org.restlet.data.Cookie;
import org.restlet.data.Encoding;
import org.restlet.data.Method;
import org.restlet.data.Parameter;
import org.restlet.data.Reference;
import org.restlet.engine.Engine;
import org.restlet.engine.connector.ConnectorHelper;
import org.restlet.representation.Representation;
import org.restlet.representation.StringRepresentation;
import org.restlet.util.Series;

/**
 * 该类是对Restlet的ClientResource类的封装，用于HTTP请求
 *
 */
public class ClientResource {
  
	/**
	 *  由此类创建的实例将拥有的BindMap
	 */
	private HashMap<String, Object> mBindMaps = new HashMap<String, Object>(1);

	/**
	 * 约束控制的上下文（回话）
	 */
	private Context   mContext = new Context();

	/**
	 * 该实例将请求的资源URI
	 */
	private String    mResourceURI;

	/**
	 * 内部使用的Restlet ClientResource类对象
	 */
	private org.restlet.resource.ClientResource   mRestletClientResource;
	
	/**
	 * 全局的绑定参数
	 */
	private static ConcurrentHashMap<String, Object>  sBindMaps;
	
	/**
	 * static block 初始化相关的数据信息
	 */
	static {
		// Runs once per class load and replaces Restlet's registered client connectors with this
		// single helper, so every Restlet client in the process uses it, not only this class.
		HttpClientHelper httpClient = new HttpClientHelper(null);
		// 注册ClientResource中用于支持https通信的http客户端，替换之前restlet内置的客户端
		List<ConnectorHelper<Client>> helpList = new CopyOnWriteArrayList<ConnectorHelper<Client>>();
		helpList.add(httpClient);
		Engine.getInstance().setRegisteredClients(helpList);
		
		// Global bindings are shared by all instances and threads; a ConcurrentHashMap accepts no
		// null keys or values.
		sBindMaps = new ConcurrentHashMap<String, Object>(1);
	}
	
	/**
	 * ClientResource.
	 *
	 * <p>描述:ClientResource构造函数</p>
	 * @param [String uri]name 资源uri
	 */
	public ClientResource(String uri) {
		this(uri, null);
	}
	
	/**
	 * ClientResource.
	 *
	 * <p>描述:ClientResource构造函数</p>
	 * @param [String uri]name 资源uri
	 * @param [String version] 版本号
	 */
	@Deprecated
	public ClientResource(String uri, String version) {
		// 默认的connectionimeout值是10s，readtimeout是15s
		setConnectionTimeout(10 * 1000);
		setReadTimeout(15 * 1000); 
		
		// mResourceURI keeps the raw ${key} template; getURI resolves it again before every
		// request.
		mResourceURI = uri;
		
		// 向restlet的client中设置uri
		mRestletClientResource = new org.restlet.resource.ClientResource(mContext, uri);
		
		// 把版本号放到Header中
		Series<Parameter> parameters = new Series<Parameter>(Parameter.class, 1); 
		if(version != null && version != "") {
			parameters.add("version", version);
		}
		// A given version goes out as a parameter of the Accept media type, so the server reads it
		// from the Accept header.
		org.restlet.data.MediaType xmlformat = new org.restlet.data.MediaType("application/json", parameters);
		
		// HTTP的header accept字段，以此指定客户端返回时的数据格式
		mRestletClientResource.accept(xmlformat);
		// Buffers the request entity so its length is known and it can be read again on a resend.
		mRestletClientResource.setRequestEntityBuffering(true);
	}
	
	/**
	 * bindGlobalArgument.
	 *
	 * <p>描述:绑定全局参数</p>
	 * @param [String strKey, Object objValue] 全局绑定参数key和value
	 * @return 变量的类型 [void]
	 */
	public static void bindGlobalArgument(String strKey, Object objValue) {
		// Global bindings apply to every instance's URI, after that instance's own bindings.
		sBindMaps.put(strKey, objValue);
	}
	
	/**
	 * bindGlobalArgument.
	 *
	 * <p>描述:绑定全局参数集合</p>
	 * @param [Map<String, Object> objParams]name 全局绑定参数集合
	 * @return 变量的类型 [void]
	 */
	public static void bindGlobalArgument(Map<String, Object> objParams) {
		// putAll fails on a null map or on null keys or values.
		sBindMaps.putAll(objParams);
	}
	
	/**
	 * delbindGlobalArgument.
	 *
	 * <p>描述:删除全局参数</p>
	 * @param [String strKey]要删除全局绑定参数的key
	 * @return 变量的类型 [void]
	 */
	public static void delbindGlobalArgument(String strKey) {
		sBindMaps.remove(strKey);
	}
	
	/**
	 * delbindGlobalArgument.
	 *
	 * <p>描述:删除全局绑定参数集合</p>
	 * @param [Map<String, Object> objParams]要删除的全局绑定参数集合
	 * @return 变量的类型 [void]
	 */
	public static void delbindGlobalArgument(Map<String, Object> objParams) {
		// A null map is ignored; only its keys are used, values are not compared.
		if(objParams == null) {
			return;
		}
		for(String strKey : objParams.keySet()) {
			sBindMaps.remove(strKey);
		}
	}
	
	/**
	 * return representation content
	 * 
	 * @param representation
	 * @return String
	 */
	private String getResponseContent(Representation representation) {
		// Never returns null: a null representation or a failed read gives an empty string.
		String strResult = "";
		if (representation != null) {
			try {
				strResult = representation.getText();	
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return strResult;
	}
   
	
	/**
	 * handle.
	 *
	 * <p>描述:重载处理方法</p>
	 * @param [Method method] HTTP方法
	 * @param [String strPostBody] post的参数
	 * @return 变量的类型 [Representation]
	 */
	private Representation handle(Method method, String strPostBody) {
		// 处理json格式的求情参数
		Representation jsonStrBody = null;
		// A null or empty body sends no entity; GET and DELETE pass "" and so send none.
		if(strPostBody != null && !strPostBody.isEmpty()) {
			 jsonStrBody = new StringRepresentation(strPostBody, org.restlet.data.MediaType.APPLICATION_JSON);
		}
		return handle(method, jsonStrBody);
	}
	
	/**
	 * handle.
	 *
	 * <p>描述:重载处理方法</p>
	 * @param [Method method] HTTP方法
	 * @param [Representation strPostBody] post的参数(representation类)
	 * @return 变量的类型 [Representation]
	 */
	private Representation handle(Method method, Representation strPostBody) {
		Representation retval = null;
		// update resource uri before handling the request
		updateResourceURI();

		// One delegate per call, reused across resends, so the security delegate sees the same
		// request on every pass.
		RequestDelegateImpl requestDelegate = new RequestDelegateImpl(this, method.getName());
		// Repeats handleBeforeSend and the send until the send succeeds or the error handler
		// returns anything but 1; there is no cap on passes here.
		while (true) {
			// handle before send
			SecurityDelegate.getInstance().handleBeforeSend(requestDelegate );
			
			// send request
			try {
				// A method other than these five sends nothing and returns null.
				if(method.equals(Method.PUT)) {
					retval = mRestletClientResource.put(strPostBody);
				} else if (method.equals(Method.POST)) {
					retval = mRestletClientResource.post(strPostBody);
				} else if (method.equals(Method.PATCH)) {
					retval = mRestletClientResource.patch(strPostBody);
				} else if (method.equals(Method.GET)) {
					retval = mRestletClientResource.get();
				} else if (method.equals(Method.DELETE)) {
					retval = mRestletClientResource.delete();
				}
				break;
			} catch (org.restlet.resource.ResourceException e) {
				// The Restlet error is wrapped before the handler sees it, so the handler and
				// callers get this package's status and any server error body.
				ResourceException ex = toResourceException(e);
				int error = SecurityDelegate.getInstance().handleError(requestDelegate, ex);
				
				// 1 表示错误处理要求重新发送请求
				if (error != 1) {
					throw ex;
				}
				
				mRestletClientResource.getLogger().info("Error handler ask sending the request again");
			}
		}

		return retval;
	}
	
	/**
	 * representation to Obj with json converter.
	 *
	 * <p>描述:representation转object</p>
	 * @param [Representation representation] restful请求返回的数据
	 * @param [IJsonConverter converter] 自定义的解析函数
	 * @return 变量的类型 [T]
	 */
	private <T> T representationToObj(Representation representation, IJsonConverter converter) {
		Object retVal = null;
		
		// Returns null when the response or the converter is null.
		if(representation != null && converter != null) {
			try {
				String jsonString = representation.getText();
				retVal = converter.toObject(jsonString);
				// Besides read failures, a body that converts to null is reported as a JSON
				// conversion failure.
				if(jsonString != null && jsonString != "" && retVal == null) {
					throw ResourceException.createJsonConvertException(jsonString, null);
				}
			} catch (IOException e) {
				e.printStackTrace();
				// A read failure surfaces as a conversion exception with the IOException as cause.
				throw ResourceException.createJsonConvertException(null, e);
			}
		}
		return (T)retVal;
	}
	
	/**
	 * representation to Obj with object class.
	 *
	 * <p>描述:representation转object</p>
	 * @param [Representation representation] restful请求返回的数据 
	 * @param [Class<T> typeClass] class 类型的参数
	 * @return 变量的类型 [T]
	 */
	private <T> T representationToObj(Representation representation, Class<T> typeClass) {
		T retVal = null;
		
		if(representation != null && typeClass != null) {
			// A failed read hands an empty string to the converter instead of throwing.
			retVal = new JsonConverter().toObject(getResponseContent(representation), typeClass);
		}
		return retVal;
	}
	
	/**
	 * toResourceException.
	 *
	 * <p>描述:把request返回的内容以错误形式处理</p>
	 * @param [ResourceException exception] request返回的错误
	 * @return 变量的类型 [ResourceException]
	 */
	private ResourceException toResourceException(org.restlet.resource.ResourceException exception) {
		// The wrapped exception carries this package's Status, built from the Restlet code and
		// description.
		Status status = new Status(exception.getStatus().getCode());
		status.setDescription(exception.getStatus().getDescription());

		ExtraErrorInfo extraInfo = null;
		Response response = mRestletClientResource.getResponse();
		// For 422 only, the response text is appended to the description.
		if(status.getCode() == Status.CLIENT_ERROR_UNPROCESSABLE_ENTITY.getCode() &&
				response != null && response.getEntity() != null) {
			try {
				status.setDescription( status.getDescription() + "  response content: " + response.getEntity().getText()); 
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// For any 4xx or 5xx with a body, the body is parsed as ExtraErrorInfo; it stays null when
		// parsing yields nothing.
		if((exception.getStatus().isClientError() || exception.getStatus().isServerError())
				&& response != null && response.getEntity() != null) {
			try {
				extraInfo = ExtraErrorInfo.toObject(response.getEntity().getText());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		ResourceException wrapException = new ResourceException(status);
		wrapException.setExtraErrorInfo(extraInfo);
		// The Restlet exception is kept as the cause.
		wrapException.initCause(exception);
		return wrapException;
	}
	
	/**
	 * updateResourceURI.
	 *
	 * <p>描述:更新uri restlet在发送之前</p>
	 * @return 变量的类型 [void]
	 */
	private void updateResourceURI() {
		// Runs before each request, so bindings changed after construction take effect.
		String newURI = getURI();
		mRestletClientResource.setReference(new Reference(newURI));
		mRestletClientResource.getLogger().info("uri : "+ newURI.toString());
	}
    
	/**
	 * method.
	 *
	 * <p>描述:根据输入请求的编码类型</p>
	 * @param [Metadata metadata] 请求编码类型
	 * @return 变量的类型 [void] 
	 */
    public void accept(Metadata metadata) {
		// Only GZIP and JSON are recognised; any other metadata is ignored.
		if (metadata.equals(EnCodings.GZIP)) {
			mRestletClientResource.accept(Encoding.GZIP);
		} else if (metadata.equals(org.restlet.data.MediaType.APPLICATION_JSON)) {
			mRestletClientResource.accept(org.restlet.data.MediaType.APPLICATION_JSON);
		}
	}

	/**
	 * method.
	 *
	 * <p>描述:单个绑定参数</p>
	 * @param [String name, Object value]name 需要绑定的参数名，value 绑定的值
	 * @return 变量的类型 [void] 
	 */
    public void bindArgument(String strkey, Object objValue) {
    	// Instance bindings replace ${key} in the URI and win over a global binding with the same
    	// key, since they are applied first.
    	mBindMaps.put(strkey, objValue);
    }
    
    /**
     * bindArgument.
     *
     * <p>描述:重载绑定参数的方法</p>
     * @param [Map<String, Object> objParams]绑定的参数集合
     * @return 变量的类型 [void]
     */
    public void bindArgument(Map<String, Object> objParams) {
    	mBindMaps.putAll(objParams);
    }
    
    /**
     * delBindArgument.
     *
     * <p>描述:删除单个绑定参数</p>
     * @param [String strkey]要删除的参数key
     * @return 变量的类型 [void]
     */
    public void delBindArgument(String strkey) {
    	mBindMaps.remove(strkey);
    }
    
    /**
     * delBindArgument.
     *
     * <p>描述:删除绑定参数集合</p>
     * @param [Map<String, Object> objParams] 要删除的绑定参数集合
     * @return 变量的类型 [void]
     */
    public void delBindArgument(Map<String, Object> objParams) {
    	if(objParams == null) {
    		return;
    	}
    	for(String strKey : objParams.keySet()) {
			mBindMaps.remove(strKey);
		}
    }
    
    /**
     * HTTP delete方法.
     *
     * <p>描述:泛型方法 根据参数类型</p>
     * @param [IJsonConverter converter]自定义的JSon转换方法，指定【T】的类型
     * @return 变量的类型 [T]
     */
    public <T> T  delete(IJsonConverter converter) {
    	
    	return representationToObj(handle(Method.DELETE, ""), converter);
    }
    
    /**
     * delete.
     *
     * <p>描述:泛型方法 根据返回类型</p>
     * @param [Class<T> typeClass] 参数类型
     * @return 变量的类型 [T]
     */
    public <T> T delete(Class<T> typeClass) {
    
    	return representationToObj(handle(Method.DELETE, ""), typeClass);
    }
    
    /**
     * delete.
     *
     * <p>描述:不需要指定类型的delete请求</p>
     * @return 变量的类型 [String]
     */
    public String delete() {
    	
    	return getResponseContent(handle(Method.DELETE, ""));
    }
    
    /**
     * HTTP get request.
     *
     * <p>描述:指定参数类型</p>
     * @param [IJsonConverter converter]自定义的JSon转换方法，指定【T】的类型
     * @return 变量的类型 [T]
     */
    public <T> T get(IJsonConverter converter) {
    	
    	return representationToObj(handle(Method.GET, ""), converter);
    } 
    
    /**
     * HTTP get request.
     *
     * <p>描述:泛型方法 指定参数类型</p>
     * @param [Class<T> typeClass]参数类型
     * @return 变量的类型 [T]
     */
    public <T> T get(Class<T> typeClass) {
	
	   return representationToObj(handle(Method.GET, ""), typeClass);
    } 
        
    /**
     * HTTP get request.
     *
     * <p>描述:不需要指定参数类型的get请求</p>
     * @return 变量的类型 [String]
     */
    public String get() {
    	
    	return getResponseContent(handle(Method.GET, ""));
    }
    
    /**
     * get context param.
     *
     * <p>描述:get上下文参数</p>
     * @param [String name]需要get的参数名
     * @return 变量的类型 [String]
     */
    String getContextParam(String name) {
    	String strRet = null;
    	// Returns null when the parameter is not set.
    	if(this.mContext.getParameters() != null) {
    		strRet = mContext.getParameters().getValues(name);
    	}
    	return strRet;
    }
    
    /**
     * get ResourceUri.
     *
     * <p>描述:get资源uri</p>
     * @return 变量的类型 [String]
     */
    public String getURI() {
    	// Resolves ${key} placeholders, instance bindings first, then global. E.g. "/users/${uid}"
    	// with uid bound to 42 gives "/users/42".
    	String resource = mResourceURI;
    	
    	// Bind Argument by current Instance
    	if(mBindMaps.size() > 0) {
    		for(String currentKey : mBindMaps.keySet()) {
    			 resource = resource.replace("${" + currentKey + "}", mBindMaps.get(currentKey).toString());
    		}
    	}
    	
    	// Bind global Argument
    	if(sBindMaps.size() > 0) {
    		for(String globalKey : sBindMaps.keySet()) {
	    		resource = resource.replace("${" + globalKey + "}", sBindMaps.get(globalKey).toString());	
    		}
    	}
    	
    	// Placeholders still unbound are removed. The pattern is greedy: in "/a/${x}/b/${y}" it
    	// removes "${x}/b/${y}", leaving "/a/".
    	resource = resource.replaceAll("\\$\\{.*\\}", "");		
        	
    	return resource;
    }
    
    /**
     * HTTP patch request.
     *
     * <p>描述:泛型方法，指定返回参数的类型</p>
     * @param [Object jsonObject, IJsonConverter converter]需要被patch的对象、指定Json转换方法，返回类型【T】
     * @return 变量的类型 [T]
     */
    public <T> T patch(Object jsonObject, IJsonConverter converter) {
    	// Without a converter no body is sent and the result is null; the post and put variants
    	// below behave the same.
    	String postObject = null;
    	if(converter != null) {
        	postObject = converter.toJson(jsonObject);
    	}
    	
    	return representationToObj(handle(Method.PATCH, postObject), converter);
    } 
    
    /**
     * HTTP patch request.
     *
     * <p>描述:泛型方法 指定返回参数的类型</p>
     * @param [Object jsonObj, Class<T> rClass]需要被patch的对象、返回类型【T】
     * @return 变量的类型 [T]
     */
    public  <T> T patch(Object jsonObj, Class<T> rClass)
    {
    	// Object bodies always go through JsonConverter and are sent as application/json.
    	Representation jsonBody = toRepresentation(jsonObj);
    	
    	return representationToObj(handle(Method.PATCH, jsonBody), rClass);   	
    } 
    
    /**
     * patch.
     *
     * <p>描述:泛型方法 指定返回参数的类型</p>
     * @param [String jsonObject, IJsonConverter converter]需要被patch的对象、指定json转换方法、返回值类型【T】
     * @return 变量的类型 [T]
     */
    public <T> T patch(String jsonObject, IJsonConverter converter) {
    	
    	return representationToObj(handle(Method.PATCH, jsonObject), converter);
    }
    
    /**
     * patch.
     *
     * <p>描述:泛型方法 指定了返回参数的类型</p>
     * @param [String jsonObject, Class<T> rClass]需要被patch的对象、指定返回类型【T】
     * @return 变量的类型 [T]
     */
    public <T> T patch(String jsonObject, Class<T> rClass) {
    	
        return representationToObj(handle(Method.PATCH, jsonObject), rClass) ;
    } 
    
    /**
     * patch.
     *
     * <p>描述:泛型方法 未指定返回参数类型</p>
     * @param [Object jsonObject]需要被patch的对象
     * @return 变量的类型 [string]
     */
    public String patch(Object jsonObject)
    {
    	Representation jsonBody = toRepresentation(jsonObject);
    	
    	return getResponseContent(handle(Method.PATCH, jsonBody));   	
    } 
    
    /**
     * HTTP patch request.
     *
     * <p>描述:未指定方法类型、返回参数类型</p>
     * @param [String jsonObject]需要被patch的字符串
     * @return 变量的类型 [String]
     */
    public String patch(String jsonObject) {
    	
        return getResponseContent(handle(Method.PATCH, jsonObject));
    } 
    
    /**
     * HTTP post request.
     *
     * <p>描述:泛型方法 指定返回参数类型</p>
     * @param [Object jsonObject, IJsonConverter converter]需要被post的对象、指定conver方法、指定返回类型【T】
     * @return 变量的类型 [T]
     */
    public <T> T post(Object jsonObject, IJsonConverter converter) {
    	String postJsonBody = null;
    	if(converter != null) {
    		postJsonBody = converter.toJson(jsonObject);
    	}
    	
    	return representationToObj(handle(Method.POST, postJsonBody), converter);
    } 
    
    /**
     * post.
     *
     * <p>描述:泛型方法 指定返回参数类型</p>
     * @param [Object jsonObj, Class<T> rClass] 需要post的对象，指定返回参数类型【T】
     * @return 变量的类型 [T]
     */
    public <T> T post(Object jsonObj, Class<T> rClass)
    {
    	Representation jsonBody = toRepresentation(jsonObj);
    	
    	return representationToObj(handle(Method.POST, jsonBody), rClass);
    } 
    
    /**
     * post.
     *
     * <p>描述:泛型方法 指定返回参数类型</p>
     * @param [String jsonObject, IJsonConverter converter]需要post的字符串、指定Json转换方法、指定返回参数类型【T】
     * @return 变量的类型 [T]
     */
    public <T> T post(String jsonObject, IJsonConverter converter) {
    	
    	return representationToObj(handle(Method.POST, jsonObject), converter );
    } 
    
    /**
     * post.
     *
     * <p>描述:泛型方法 指定返回参数类型</p>
     * @param [String jsonObject, Class<T> rClass]需要post的字符串，返回停参数类型【T】
     * @return 变量的类型 [T]
     */
    public <T> T post(String jsonObject, Class<T> rClass) {
       
        return representationToObj(handle(Method.POST, jsonObject), rClass);
    }
    
    /**
     * post.
     *
     * <p>描述:post的对象，返回参数类型为[string]</p>
     * @param [Object jsonObject]需要post的对象，
     * @return 变量的类型 [String]
     */
    public String post(Object jsonObject)
    {
    	Representation jsonBody = toRepresentation(jsonObject);
    	
    	return getResponseContent(handle(Method.POST, jsonBody));
    }
    
    /**
     * HTTP post request.
     *
     * <p>描述:未指定参数类型post,返回值类型【String】</p>
     * @param [String jsonObject]需要被post的字符串
     * @return 变量的类型 [String]
     */
    public String post(String jsonObject) {
    	
        return getResponseContent(handle(Method.POST, jsonObject));
    } 
    
    /**
     * put.
     *
     * <p>描述:泛型方法，指定返回参数类型</p>
     * @param [Object jsonObject, IJsonConverter converter]需要被put的对象,json转换方法converter，指定返回参数类型【T】
     * @return 变量的类型 [T]
     */
    public <T> T put(Object jsonObject, IJsonConverter converter) {
    	String putBody = null;
    	if(converter != null) {
    		putBody = converter.toJson(jsonObject);
    	}
    	
    	return representationToObj(handle(Method.PUT, putBody), converter);
    } 
    
    /**
     * put.
     *
     * <p>描述:泛型方法，指定返回参数类型</p>
     * @param [Object jsonObj, Class<T> rClass]需要被put的对象，指定返回参数类型【T】
     * @return 变量的类型 [T]
     */
    public <T> T put(Object jsonObj, Class<T> rClass)
    {
    	Representation jsonBody = toRepresentation(jsonObj);
    	
    	return representationToObj(handle(Method.PUT, jsonBody), rClass);
    } 
    
    /**
     * put.
     *
     * <p>描述:泛型方法，指定返回参数类型</p>
     * @param [String jsonObject, IJsonConverter converter]需要被putstring,converter 转换方法，指定返回参数类型T
     * @return 变量的类型 [T]
     */
    public <T> T put(String jsonObject, IJsonConverter converter) {
    	
    	return representationToObj(handle(Method.PUT, jsonObject), converter);
    } 
    
    /**
     * put.
     *
     * <p>描述:泛型方法 指定返回参数类型</p>
     * @param [String jsonObject, Class<T> rClass]需要被put的字符串，指定返回值类型T
     * @return 变量的类型 [T]
     */
    public <T> T put(String jsonObject, Class<T> rClass) {
       
        return representationToObj(handle(Method.PUT, jsonObject), rClass);
    } 
    
    /**
     * put.
     *
     * <p>描述:未指定Restlet请求方法类型、返回参数类型</p>
     * @param [Object jsonObject]需要被put的Object对象
     * @return 变量的类型 [String]
     */
    public String put(Object jsonObject)
    {
    	Representation jsonBody = toRepresentation(jsonObject);
    	
    	return getResponseContent(handle(Method.PUT, jsonBody));
    } 
    
    /**
     * HTTP put request.
     *
     * <p>描述:未指定参数类型put,返回值类型【String】</p>
     * @param [String jsonObject]需要put的字符串
     * @return 变量的类型 [String]
     */
    public String put(String jsonObject) {
    	
        return getResponseContent(handle(Method.PUT, jsonObject));
    } 
    
    /**
     * setConnectionTimeout.
     *
     * <p>描述:设置连接超时时间</p>
     * @param [int timeout]设置超时
     * @return 变量的类型 [void]
     */
    public void setConnectionTimeout(int timeout) {
    	// Zero or negative values are ignored and the earlier timeout stays.
    	if(timeout > 0) {
    		setContextParam("socketConnectTimeoutMs", String.valueOf(timeout));
    	}
    }
    
    /**
     * setContextParam.
     *
     * <p>描述:设置上下文参数</p>
     * @param [String name, String value]name 参数名，value 参数值
     * @return 变量的类型 [void]
     */
    void setContextParam(String name, String value) {
    	// Updates a same-named parameter in place and sets the rebuilt series on the context; a
    	// null name or value does nothing.
    	if(mContext != null && name != null && value != null) {
    		Series<Parameter> parameters = new Series<Parameter>(Parameter.class);
    		for (final Parameter parameter : mContext.getParameters()) {
				if((parameter.getName() != null) && (parameter.getName().equals(name))) {
					parameter.setValue(value);
				}
				parameters.add(parameter);
			}
    		parameters.add(new Parameter(name, value));
            mContext.setParameters(parameters);
    	}
    }
    
    
    /**
     * setCookie.
     *
     * <p>描述:设置cookie</p>
     * @param [String name, String value]name cookie的名字, value cookie对应的值
     * @return 变量的类型 [void]
     */
    public void setCookie(String name, String value) {
    	// A null name or value sets no cookie.
    	if(name != null && name != "" && value != null && value != "") {
    		List<NameValuePair> listParams = new ArrayList<NameValuePair>(1);
        	listParams.add(new NameValuePair(name, value));
        	setCookie(listParams);
    	}
    }
    
    /**
     * setCookie.
     *
     * <p>描述:设置cookie</p>
     * @param [List<NameValuePair> cookies]cookie的key-value列表
     * @return 变量的类型 [void]
     */
    public void setCookie(List<NameValuePair> cookies) {
    	// Each call sets the request's cookies to this list; a null or empty list leaves them
    	// unchanged.
    	if(cookies != null && !cookies.isEmpty()) {
    		Series<Cookie> cookieList = new Series<Cookie>(Cookie.class,cookies.size());
	    	
	    	for(NameValuePair item:cookies) {
	    		cookieList.add(new org.restlet.data.Cookie(item.getName(), item.getValue()));
	    	}
			
	    	mRestletClientResource.setCookies(cookieList);
    	}
    }
    
    /**
     * setClientCustomRequestHead.
     *
     * <p>描述:设置自定义的call request head信息</p>
     * @param [String name, String value]自定义head的name、value
     * @return 变量的类型 [void]
     */
    public void setCustomRequestHead(String name, String value) {
    	if(name != null && name != "" && value != null && value != "") {
    		List<NameValuePair> listParams = new ArrayList<NameValuePair>(1);
    		listParams.add(new NameValuePair(name, value));
    		setCustomRequestHead(listParams);
    	}
    }
    
    /**
     * setCustomRequestHead.
     *
     * <p>描述:自定义call 的请求头</p>
     * @param [List<NameValuePair> keyValues]自定义请求头集合
     * @return 变量的类型 [void]
     */
    public void setCustomRequestHead(List<NameValuePair> keyValues) {
    	if(keyValues != null && !keyValues.isEmpty()) {
    		// Extra headers live under Restlet's org.restlet.http.headers request attribute, which
    		// is created on first use.
    		Map<String, Object> attribute = mRestletClientResource.getRequestAttributes();
    		if(attribute != null) {
    			Series<org.restlet.data.Header> headers = (Series<org.restlet.data.Header>)attribute.get("org.restlet.http.headers");
    			if(headers == null) {
    				headers = new Series<org.restlet.data.Header>(org.restlet.data.Header.class,keyValues.size());
    				attribute.put("org.restlet.http.headers", headers);
    			}
    			
    			for(NameValuePair item : keyValues) {
    				// An existing header of the same name is removed first, so the new value
    				// replaces it rather than repeating it.
    				headers.removeAll(item.getName());
        			headers.add(item.getName(),item.getValue());
    			}
    			
    		}

		}
    }
    
    /**
     * setReadTimeout.
     *
     * <p>描述:设置读取超时</p>
     * @param [int timeout]超时时间
     * @return 变量的类型 [void]
     */
    public void setReadTimeout(int timeout) {
    	// Zero or negative values are ignored and the earlier timeout stays.
    	if(timeout > 0) {
    		setContextParam("readTimeout", String.valueOf(timeout));
    	}
    }
    
    /**
     * setRetryAttempts.
     *
     * <p>描述:设置重试次数</p>
     * @param [int attempts] 重试次数 值为0 时当error发生时不进行再次发送
     * @return 变量的类型 [void]
     */
    public void setRetryAttempts(int attempts) {
    	// Zero or negative turns off Restlet's own retry; this is separate from the resend loop in
    	// handle.
    	if(attempts <= 0) {
    		mRestletClientResource.setRetryOnError(false);
    		mRestletClientResource.setRetryAttempts(0);
    	} else {
    		mRestletClientResource.setRetryOnError(true);
    		mRestletClientResource.setRetryAttempts(attempts);
    	}
    }
    
    /**
     * setRetryDelay.
     *
     * <p>描述:设置重试间隔</p>
     * @param [int delayInMillis]
     * @return 变量的类型 [void]
     */
    public void setRetryDelay(int delayInMillis) {
    	mRestletClientResource.setRetryDelay(delayInMillis);
    }
    
   /**
    * toRepresentation.
    *
    * <p>描述:对象转换成representation</p>
    * @param [Object object]需要转换类型的对象
    * @return 变量的类型 [Representation]
    */
    protected Representation toRepresentation(Object object) {
		JsonConverter converter = new JsonConverter();
		String jsonBody = converter.toString(object);
		Representation json = new StringRepresentation(jsonBody);
		json.setMediaType(org.restlet.data.MediaType.APPLICATION_JSON);
		return json;
	}

	/**
	 * 这个类代表了一个HTTP client连接器.这是基于Apache HTTP client实现.
	 * 
	 */
	public static class HttpClientHelper extends org.restlet.ext.httpclient.HttpClientHelper {

		/**
		 * constructor
		 * 
		 * @param client
		 *            转交给客户端辅助类进行远程服务请求
		 */
		public HttpClientHelper(Client client) {
			super(client);
		}
		
		/**
		 * Configures the given scheme registry with HTTPS.
		 * 
		 * @param schemeRegistry
		 *            HTTPS scheme registry
		 */
		@Override
		protected void configure(SchemeRegistry schemeRegistry) {
			// The parent registers its schemes first; registering "https" on 443 afterwards
			// replaces its https entry.
			super.configure(schemeRegistry);
			try {
				SSLSocketFactoryImp sslSocketFactoryImp = new SSLSocketFactoryImp(null);
				schemeRegistry.register(new Scheme("https", sslSocketFactoryImp, 443));
			} catch (Exception e) {
				// If the factory cannot be built, the error is only printed and the parent's https
				// setup stays in place.
				e.printStackTrace();
			}
			
		}

	}

	/**
	 * 基于TLS的SSL socket工厂
	 */
	static class SSLSocketFactoryImp extends SSLSocketFactory {
		final SSLContext sslContext = SSLContext.getInstance("TLS");

		public SSLSocketFactoryImp(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			// The truststore goes to the parent, but sockets are created from sslContext.
			super(truststore);
			// 使用系统默认的信任管理器校验服务端证书
			sslContext.init(null, null, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException {
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
					autoClose);
			try {
				// The layered socket is checked against the host with the parent's hostname
				// verifier; on failure it is closed before the error is rethrown.
				getHostnameVerifier().verify(host, sslSocket);
			} catch (IOException e) {
				try {
					sslSocket.close();
				} catch (IOException ignored) {
				}
				throw e;
			}
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}
	}

}
