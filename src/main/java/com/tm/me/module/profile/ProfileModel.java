/*
 * Keeps child profiles in local storage for the current user. addProfile enforces a limit of four
 * before createProfile builds and saves a Profile and makes it the session's current profile.
 * updateProfile rewrites the session's current profile from an HProfileInfo, and deleteProfile
 * delegates to ProfileRepository through a ProfileRequestCallback. Add and update report
 * synchronously through their callbacks, while the timing of deletion results depends on the
 * repository.
 */
package com.tm.me.module.profile;

import android.content.Context;

import com.tm.me.base.BaseModel;
import com.tm.me.dao.Profile;
import com.tm.me.dao.ProfileDao;
import com.tm.me.data.MessageRepository;
import com.tm.me.data.ProfileRepository;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.module.common.UserSession;
import com.tm.me.request.HProfileInfo;
import com.tm.me.utils.ToastUtil;
import com.tm.ml.net.RequestCallback;

import java.util.List;

/**
 * Profile model
 */
public class ProfileModel extends BaseModel {
    private Context context;
    private MessageRepository manager = MessageRepository.getInstance();

    public ProfileModel(Context context){
        this.context = context;
    }

    private void createProfile(long childId, ProfileData profileData,  final ResultCallback<Boolean> callback) {
        // A childId of 0 means none was supplied, so the current time in milliseconds becomes the
        // new id.
        if (childId == 0) {
            childId = System.currentTimeMillis();
        }

        Profile profile = new Profile();
        profile.setChildId(childId);
        profile.setBirthday(profileData.birthday.getTimeInMillis());
        profile.setName(profileData.name);
        profile.setMale(profileData.male);
        profile.setUserId(manager.getCurrentUserId());

        // The profile is saved before the session switches to its id, so the current profile
        // points at a stored record. The callback then always receives true.
        profile.save();

        UserSession.getInstance().setCurrentProfile(childId);
        callback.onResult(true);
    }

    /**
     * 添加成长档案
     *
     * @param profileData
     */
    public void addProfile(long childId, final ProfileData profileData, final ResultCallback<Boolean> callback) {
        List<Profile> profileList = ProfileRepository.getInstance().getProfiles();
        // With four or more stored profiles the callback gets false and a toast is shown, and
        // nothing is saved. A null list is treated like an empty one.
        if (profileList != null && profileList.size() >= 4) {
            callback.onResult(false);
            ToastUtil.show("已经有4个档案，请退出建档");
        } else {
            createProfile(childId, profileData, callback);
        }
    }
    /**
     * 删除指定的 profile
     *
     * @param childId 成长档案id
     */
    public void deleteProfile(long childId, final RequestCallback<Object> callback) {
        ProfileRepository.getInstance().deleteProfile(childId, new ProfileRequestCallback(this, callback));
    }

    /**
     * 当前 profile 信息更新
     *
     * @param info
     * @param callback
     */
    public void updateProfile(HProfileInfo info, ResultCallback<Long> callback) {
        // The lookup uses the session's current child id, not info.getChildId(). On a match the
        // callback receives info's child id; when no stored profile matches it receives null.
        Profile profile = ProfileDao.findProfileByChildId(UserSession.getInstance().getCurrentProfile().getChildId());
        if (profile != null) {
            profile.setBirthday(info.getBirthday());
            profile.setName(info.getName());
            profile.setMale(info.isMan());
            profile.save();

            callback.onResult(info.getChildId());
        } else {
            callback.onResult(null);
        }
    }
}
