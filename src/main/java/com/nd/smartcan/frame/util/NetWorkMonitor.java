/*
 * Lazily created singleton that passes connect and disconnect events to its listeners in
 * registration order; the receiver raises the events and DataLayerAdapter registers a listener.
 */
package com.nd.smartcan.frame.util;

import java.util.ArrayList;
import java.util.List;

public class NetWorkMonitor {
	/**网络连接状态类实例*/
	private static volatile NetWorkMonitor mMonitor;
	/**网络状态变化接口的迭代项队列*/
	private List<INetWorkStatusChangeListener> mNetWorkListener = new ArrayList<INetWorkStatusChangeListener>();
	
	/**
	 * Double-checked locking on the volatile field, so concurrent first calls share one instance.
	 */
	public static NetWorkMonitor instance(){
		if (null == mMonitor){
			synchronized (NetWorkMonitor.class) {
				if (null == mMonitor){
					mMonitor = new NetWorkMonitor();
				}
			}
		}
		
		return mMonitor;
	}
	
	public void networkConnected(){
		for (INetWorkStatusChangeListener listener : mNetWorkListener){
			listener.onNetWorkChange(true);
		}
	}
	
	public void networkDisconnected(){
		for (INetWorkStatusChangeListener listener : mNetWorkListener){
			listener.onNetWorkChange(false);
		}
	}
	
	/**
	 * Duplicates are not filtered, so a listener added twice is notified twice.
	 */
	public void registerNetWorkStatusChangeInform(INetWorkStatusChangeListener listener){
		mNetWorkListener.add(listener);
	}

	/**
	 * 网络状态变化接口
	 *
	 */
	public interface INetWorkStatusChangeListener {
		void onNetWorkChange(boolean isConnected);
	}
}
