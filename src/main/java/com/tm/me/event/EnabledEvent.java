/*
 * Event bean holding a single enabled flag read through getEnabled.
 */
package com.tm.me.event;

import com.tm.me.base.BaseBean;

public class EnabledEvent extends BaseBean {
	private boolean enabled;

	public boolean getEnabled() {
		return enabled;
	}
}
