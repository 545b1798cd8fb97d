/*
 * Plain holder for the child data that ProfileInfoView posts and ProfileModel.createProfile copies
 * into a Profile.
 */
package com.tm.me.module.profile;

import java.util.Calendar;

public class ProfileData {
    /**
     * 是否男孩
     */
    public boolean male;
    /**
     * 出生日期
     */
    public Calendar birthday;
    /**
     * 名字
     */
    public String name;
}
