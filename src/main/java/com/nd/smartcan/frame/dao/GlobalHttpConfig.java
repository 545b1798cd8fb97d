/*
 * Keeps named values that every network request should carry and registers each one with both the
 * data layer's global arguments and the REST client's global arguments. A static map mirrors what
 * was bound so callers can read values back. loadGlobalConfig feeds each entry of a classpath
 * properties file through bindArgument, and unBindArgument removes a name from both layers and
 * from the map.
 */
package com.nd.smartcan.frame.dao;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.datalayer.DataSourceGlobalArgument;
import com.nd.utilities.logger.Logger;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 配置全局参数
 * 凡在此设置的参数，均为全局参数，即会绑定和作用到所有与网络通讯的请求中
 *
 */
public class GlobalHttpConfig {
    
    /**
     * Local mirror only: getArgument reads from here and never asks the two lower layers, so
     * values bound there directly are not visible.
     */
    private static Map<String, Object> mParamMap = new HashMap<String, Object>();
    
    /**
     * 绑定一个全局参数到框架
     * 
     * @param name	参数名称
     * @param value 参数值
     */
    static public void bindArgument(String name, Object value) {
        //将全局参数绑定到DataLayer和RestFul两个底层框架
        DataSourceGlobalArgument.bindArgument(name, value);
        ClientResource.bindGlobalArgument(name, value);
        
        // Stored after both layers are updated; binding an existing name again replaces its value
        // everywhere.
        mParamMap.put(name, value);
    }

    public static Object getArgument(String name){
        return mParamMap.get(name);
    }
    /**
     * 加载组件配置
     */
    static public void loadGlobalConfig() {    
        try {
            Map<String, String> globalParam = new HashMap<String, String>();
        
            Properties properties = new Properties();
            // Returns null when the file is absent; properties.load(null) then throws, and the
            // outer catch logs it as "not found".
            InputStream in = GlobalHttpConfig.class.getResourceAsStream("/http_global_param.properties");
            try {
                properties.load(in);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
            // Every value is bound as a String, since Properties holds text only.
            for(Enumeration<?> enumKey = properties.propertyNames(); enumKey.hasMoreElements();){
                String key = (String)enumKey.nextElement();
                Logger.i(GlobalHttpConfig.class, "load http global param ,name=" + key + " value=" + properties.getProperty(key));
                GlobalHttpConfig.bindArgument(key, properties.getProperty(key));
            }
            
        } catch (Exception e) {
            // Any exception lands here, including one thrown midway through the loop, so entries
            // bound before the failure stay bound.
            Logger.i(GlobalHttpConfig.class, "http_global_param.properties not found , ignore");
        }     
    }
    
    /**
     * 将传递的全局参数移除，则后续的HTTP请求中不再有此参数添加。
     * @param key 参数名称
     */
	public static void unBindArgument(String key){
	    DataSourceGlobalArgument.unBindArgument(key);
	    ClientResource.delbindGlobalArgument(key);
	    mParamMap.remove(key);
	}
}
