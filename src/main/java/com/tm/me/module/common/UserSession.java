/*
 * Session state for the whole process, reached through getInstance. The logged-in user id and
 * name, the current child profile id and the user level are kept in AppConfig, so they persist.
 * The enabled flag and the status maps live only in memory. Changing the current profile posts a
 * ProfileEvent on the default EventBus.
 */
package com.tm.me.module.common;

import com.tm.me.config.AppConfig;
import com.tm.me.dao.Profile;
import com.tm.me.dao.ProfileDao;
import com.tm.me.dao.UsersDao;
import com.tm.me.dao.Users;
import com.tm.me.event.ProfileEvent;
import com.tm.me.utils.TimeUtil;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>
 * 用户的登陆帐号信息会话
 */
public class UserSession {

	/**
	 * Returned by reference from getProfileStatusMap, so callers change it in place. It is not
	 * persisted.
	 */
	private Map<Long, Boolean> profileStatusMap = new LinkedHashMap<Long, Boolean>();
	private Map<Integer, Boolean> userStatusMap = new LinkedHashMap<Integer, Boolean>();
	private boolean enabled = true;
	private Map<Integer, Boolean> otherFlags = new LinkedHashMap<Integer, Boolean>();
	private Map<Integer, Boolean> levelFlags = new LinkedHashMap<Integer, Boolean>();

	public static UserSession getInstance() {
		return Globals.shared;
	}

	UserSession() {
	}

	/**
	 * Adds to the stored total rather than replacing it, then copies the new total onto the
	 * current user's record when one is found. For example, a stored 3 with addUserLevel(2) stores
	 * 5.
	 */
	public void addUserLevel(int level) {
		int before = AppConfig.getInstance().getInt("KEY_USER_LEVEL", 0);
		AppConfig.getInstance().setInt("KEY_USER_LEVEL", before + level);
		Users user = UsersDao.findByUserId(UserSession.getInstance()
				.getCurrentUserId());
		if (user != null) {
			user.setLevel(getUserLevel());
			user.save();
		}
	}

	/**
	 * @param profileId
	 *            子用户ID
	 */
	public void setCurrentProfile(long profileId) {
		// The id is stored before the lookup, so the posted event describes the profile that is
		// now current.
		AppConfig.getInstance().setLong("KEY_CURRENT_PROFILE_ID", profileId);
		// 查询
		Profile profile = ProfileDao.findProfileByChildId(profileId);

		// 发布
		EventBus.getDefault().post(new ProfileEvent(profile));
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setUserLevel(int level) {
		AppConfig.getInstance().setInt("KEY_USER_LEVEL", level);
	}

	/**
	 * 获取当前登陆的子用户
	 */
	public Profile getCurrentProfile() {
		// Returns -1 as the id when no profile has been chosen.
		long id = AppConfig.getInstance()
				.getLong("KEY_CURRENT_PROFILE_ID", -1);
		return ProfileDao.findProfileByChildId(id);
	}

	public int getCurrentProfileAge() {
		// Requires a current profile to exist, because the lookup result is used directly.
		return TimeUtil.yearsSince(getCurrentProfile().getBirthday());
	}

	public long getCurrentUserId() {
		return AppConfig.getInstance().getLong("KEY_CURRENT_USER_ID", -1);
	}

	public String getCurrentUserName() {
		return AppConfig.getInstance().getString("KEY_CURRENT_USER_NAME", "");
	}

	public int getUserLevel() {
		return AppConfig.getInstance().getInt("KEY_USER_LEVEL", 0);
	}

	public Map<Long, Boolean> getProfileStatusMap() {
		return profileStatusMap;
	}

	public Map<Integer, Boolean> getLevelFlags() {
		return levelFlags;
	}

}
