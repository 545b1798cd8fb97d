/*
 * Keeps a process-wide registry of objects under string keys in one static HashMap, so every
 * instance and the static getters share the same entries. getInstance creates the single instance
 * on its first call, putInterface writes through it, and getInterface and getSdk do the same
 * lookup, returning null for an unknown key.
 */
package com.nd.smartcan.datalayer.manager;

import java.util.HashMap;
import java.util.Map;

public class InterfacesManager {
	/**
	 * Static and public: code can read or change it directly, bypassing putInterface.
	 */
	public static Map<String, Object> interfaces = new HashMap<String, Object>();

	// 当前对象
	private static InterfacesManager interfacesManager;

	/**
	 * 获取InterfacesManager的实例
	 * 
	 * @return
	 */
	public static InterfacesManager getInstance() {
		if (interfacesManager == null) {
			interfacesManager = new InterfacesManager();
		}
		return interfacesManager;
	}

	/**
	 * An instance method, yet it writes the shared static map, so the instance only serves as an
	 * entry point.
	 */
	public void putInterface(String key, Object interf) {
		interfaces.put(key, interf);
	}

	public static Object getInterface(String key) {
		return interfaces.get(key);
	}

	public static Object getSdk(String key) {
		return interfaces.get(key);
	}
}
