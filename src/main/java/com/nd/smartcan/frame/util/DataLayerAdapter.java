/*
 * Connects the data layer to the app: init gives the Application to SdkManager and registers a
 * listener with NetWorkMonitor, so each reported reconnect calls WorkerThread.appToForeground.
 */
package com.nd.smartcan.frame.util;

import android.app.Application;

import com.nd.smartcan.datalayer.interfaces.IMember;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.datalayer.tools.WorkerThread;

/**
 * 对 DataLayerManager, MemberWrapper 等类进行适配的类
 */
public class DataLayerAdapter {

	/**
	 * 监听网络状态变化类
	 */
	private static NetWorkChangeListener mNetWorkChangeListener;
	
	/**
	 * Each call registers another listener, so calling init twice makes every connect event run
	 * appToForeground twice.
	 */
	public static void init(Application app){
		SdkManager.sharedManager().setApp(app);
		//注册回调
		mNetWorkChangeListener = new NetWorkChangeListener();
		NetWorkMonitor.instance().registerNetWorkStatusChangeInform(mNetWorkChangeListener);
	}
	
	/**
	 * 设置IMember接口实现
	 */
	public static void setMember(IMember member){
		MemberWrapper.instance().setImplement(member);
	}

	public static class NetWorkChangeListener implements NetWorkMonitor.INetWorkStatusChangeListener {

		@Override
		public void onNetWorkChange(boolean isConnected) {
			// Disconnects are ignored.
			if(isConnected){
				WorkerThread.appToForeground();
			}
		}

	}
}
