/*
 * Local profile access. Profiles are looked up by the current user id and deleted by child id
 * directly through ProfileDao, with no network request.
 */
package com.tm.me.data;

import com.tm.me.base.ContextProvider;
import com.tm.me.dao.Profile;
import com.tm.me.dao.ProfileDao;
import com.tm.me.request.BaseRequestApi;
import com.tm.ml.net.RequestCallback;

import java.util.List;

public class ProfileRepository extends ContextProvider {

    private BaseRequestApi profileRequest = null;

    ProfileRepository() {
    }


    public static ProfileRepository getInstance() {
        return ProfileHolder.instance;
    }

    public void deleteProfile(long childId, RequestCallback<Object> callback){

        ProfileDao.deleteProfileByChildId(childId);

        // Success is reported at once with an empty string, on the calling thread.
        callback.onSuccess("");
    }

    public List<Profile> getProfiles(){
        long userId = MessageRepository.getInstance().getCurrentUserId();
        List<Profile> profileList = null;
        // -1 means there is no current user, in which case null is returned rather than an empty
        // list.
        if(userId != -1) {
            profileList = ProfileDao.findProfilesByUserId(userId);
        }
        return profileList;
    }
}
