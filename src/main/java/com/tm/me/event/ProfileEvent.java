/*
 * Event bean that carries one Profile, taken by the constructor and returned by getProfile.
 */
package com.tm.me.event;

import com.tm.me.base.BaseBean;
import com.tm.me.dao.Profile;

public class ProfileEvent extends BaseBean {
	private Profile profile;

	public ProfileEvent(Profile profile) {
		this.profile = profile;
	}

	public Profile getProfile() {
		return profile;
	}
}
