/*
 * Event signalling a network state change, built from a connected flag and a NetworkType value.
 */
package com.tm.me.event;

import com.tm.me.base.BaseBean;

public class NetworkStateChangedEvent extends BaseBean {
	public static enum NetworkType {
		WIFI, METERED, UNKONOW;
	}

	public NetworkStateChangedEvent(boolean connect, NetworkType type) {
	}
}
