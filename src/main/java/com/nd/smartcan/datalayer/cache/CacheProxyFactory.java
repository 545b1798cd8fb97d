/*
 * Creates CacheProxy instances from an optional script name. An empty name gives CacheProxyImpl, a
 * name ending in ".js" gives an instance of the class set by setJsImplement with the script passed
 * as "js_parser", and any other name uses a registered class or else Class.forName. The init
 * methods then optionally set a detail or list cache mode and call init with the HTTP wrapper and
 * api. The registry and the JS class are static and shared by all callers, so registration must
 * come before the instances that need it.
 */
package com.nd.smartcan.datalayer.cache;

import android.annotation.SuppressLint;

import com.nd.utilities.language.StringUtils;
import com.nd.utilities.logger.Logger;
import com.nd.utilities.network.HttpWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * description: CacheProxy实现类工厂.负责创建CacheProxy的具体实现类对象
 */
@SuppressLint("DefaultLocale")
public class CacheProxyFactory {
    /**
     * Keys are stored lowercased and lookups lowercase too, so "MyProxy" and "myproxy" resolve to
     * the same class. It is a plain HashMap with no locking.
     */
    private static Map<String, Object> mCacheProxyClassList = new HashMap<String, Object>();
    private static Class<?> mJsImplement;

    /**
     * 通过类名获取缓存代理实现类
     * @param type String
     * @return Class<?>
     */
    public static Class<?> getCacheProxyClass(String type) {
        Class<?> cacheProxyClass_ = null;

        // When nothing is registered under the name, the lookup falls back to reflection with the
        // original, case-sensitive name.
        Object registered = mCacheProxyClassList.get(type.toLowerCase());
        if (registered instanceof Class) {
            return (Class<?>) registered;
        }

        try {
            // A class that cannot be found is printed and null is returned.
            cacheProxyClass_ = Class.forName(type);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return cacheProxyClass_;
    }

    protected static CacheProxy getInstance(String script) {
        CacheProxy instance_ = null;

        if (StringUtils.isEmpty(script)) {
            instance_ = new CacheProxyImpl();
        }
        else {
            if (script.endsWith(".js")) {
                try {
                    // Any failure is caught and logged, leaving instance_ null; this includes no
                    // JS class having been set, or the class not being a CacheProxy.
                    instance_ = (CacheProxy) mJsImplement.newInstance();
                    instance_.setOptionalParam("js_parser", script);
                } catch (Exception e) {
                    Logger.e(CacheProxyFactory.class, "invalid cacheproxy js implement");
                }

            } else {
                Class<?> cacheProxyClass = CacheProxyFactory.getCacheProxyClass(script);
                try {
                    // A null class from the lookup ends in the same catch and logging, and null is
                    // returned.
                    instance_ = (CacheProxy) cacheProxyClass.newInstance();
                } catch (Exception e) {
                    Logger.e(CacheProxyFactory.class, "Create CacheProxy instance for " + "type:" + script);
                }
            }
        }

        return instance_;
    }

    /**
     * 生成用于明细请求的proxy
     *
     * @param httpClient
     *            HttpWrapper
     * @param api
     *            Api
     * @return CacheProxy
     */
    public static CacheProxy initDetailRequestWithHttpWrapper(HttpWrapper httpClient, Api api) {
        return initDetailRequestWithHttpWrapper(httpClient, api, null);
    }

    public static CacheProxy initDetailRequestWithHttpWrapper(HttpWrapper httpClient, Api api, String js) {
        CacheProxy proxy = getInstance(js);
        // getInstance can return null for an unusable script name, in which case this call throws
        // NullPointerException; the same holds for the other init methods.
        proxy.setCacheMode(CacheMode.detailCache);
        proxy.init(httpClient, api);

        return proxy;
    }

    /**
     * 生成用于列表请求的proxy
     *
     * @param httpClient
     *            HttpWrapper
     * @param api
     *            Api
     * @return CacheProxy
     */
    public static CacheProxy initListRequestWithHttpWrapper(HttpWrapper httpClient, Api api) {
        return initListRequestWithHttpWrapper(httpClient, api, null);
    }

    public static CacheProxy initListRequestWithHttpWrapper(HttpWrapper httpClient, Api api, String js) {
        CacheProxy proxy = getInstance(js);
        proxy.setCacheMode(CacheMode.listCache);
        proxy.init(httpClient, api);

        return proxy;
    }

    /**
     * 生成不指定缓存模式的proxy
     *
     * @param httpClient
     *            HttpWrapper
     * @param api
     *            Api
     * @return CacheProxy
     */
    public static CacheProxy initWithHttpWrapper(HttpWrapper httpClient, Api api) {
        return CacheProxyFactory.initWithHttpWrapper(httpClient, api, null);
    }

    public static CacheProxy initWithHttpWrapper(HttpWrapper httpClient, Api api, String js) {
        CacheProxy proxy = getInstance(js);
        proxy.init(httpClient, api);

        return proxy;
    }

    /**
     * 注册一个自定义cache proxy
     */
    public static void registerCacheProxyClass(String name, Class<?> cls) {
        mCacheProxyClassList.put(name.toLowerCase(), cls);
    }

    /**
     * 设定js实现类
     * @param jsImplement 实现类的Class对象
     */
    public static void setJsImplement(Class<?> jsImplement) {
        mJsImplement = jsImplement;
    }
}
