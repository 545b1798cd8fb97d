/*
 * Runs framework start-up for an Application: it stores the context, loads the global HTTP
 * settings, then initialises the data layer, in that order.
 */
package com.nd.smartcan.frame;

import android.app.Application;

import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.frame.util.DataLayerAdapter;

public class AppDelegate {

    /**
     * 对程序进行一些初始化设置
     */
    public AppDelegate(Application application) {
        AppContextUtils.init(application);
    	
        GlobalHttpConfig.loadGlobalConfig();
        
        DataLayerAdapter.init(application);
    }
    
}
