/*
 * Keeps process-wide parameters in DataLayerBase.mGlobalBindArgument and copies them into a layer.
 * Every access locks that map, so binds made from different threads are serialised.
 */
package com.nd.smartcan.datalayer;

import com.nd.smartcan.datalayer.interfaces.IDataLayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Global parameters, applied to a layer through bindParam before each retrieve.
 */
public class DataSourceGlobalArgument {

	public static void bindArgument(String name, Object value) {
		synchronized (DataLayerBase.mGlobalBindArgument) {
			DataLayerBase.mGlobalBindArgument.put(name, value);
		}
	}

	public static void unBindArgument(String name) {
		synchronized (DataLayerBase.mGlobalBindArgument) {
			DataLayerBase.mGlobalBindArgument.remove(name);
		}
	}

	public static void bindGlobalArgument(IDataLayer layer) {
		Map<String, Object> args;
		synchronized (DataLayerBase.mGlobalBindArgument) {
			// Copies the map under the lock and binds outside it, so bindParam never runs while
			// the lock is held, and a concurrent bind cannot change the map during iteration.
			args = new HashMap<String, Object>(DataLayerBase.mGlobalBindArgument);
		}
		for (Map.Entry<String, Object> entry : args.entrySet()) {
			layer.bindParam(entry.getKey(), entry.getValue());
		}
	}
}
