/*
 * Reads, saves and deletes Profile rows by user id or child id through LitePal.
 */
package com.tm.me.dao;

import com.tm.me.crash.AppLog;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ProfileDao {
    public static List<Profile> findAllProfiles() {
        return DataSupport.findAll(Profile.class);
    }

    /**
     * LitePal's findLast returns the row with the highest id.
     */
    public static Profile findLatestProfile() {
        return DataSupport.findLast(Profile.class);
    }

    public static List<Profile> findProfilesByUserId(long userId)
    {
        return DataSupport.where("userId = ?", String.valueOf(userId)).find(Profile.class);
    }

    public static void saveProfiles(List<Profile> profiles) {
        DataSupport.saveAll(profiles);
    }

    /**
     * Returns null both when no profile has this child id and when more than one does, so
     * duplicates are treated like a miss.
     */
    public static Profile findProfileByChildId(long childId) {
        List<Profile> profiles = null;
        profiles = DataSupport.where("childId= ? ", String.valueOf(childId))
                .find(Profile.class);
        if (profiles == null || profiles.size() != 1) {
            return null;
        }
        return profiles.get(0);
    }

    /**
     * Delete failures are logged and swallowed, so the caller cannot tell whether any rows were
     * removed.
     */
    public static void deleteProfileByChildId(long childId) {
        try {
            DataSupport.deleteAll(Profile.class, " childId = ? ", String.valueOf(childId));
        } catch (Exception e) {
            AppLog.e("%s", "Delete error ...");
        }
    }

}
