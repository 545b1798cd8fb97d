/*
 * User DAO that User.checkDetail calls for single-user detail lookups; it supplies user detail and
 * user list data sources as class-relative resources.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.dao.CacheDao;

import java.io.InputStream;

/**
 * 用户数据访问层
 */
public class UserDao extends CacheDao<User> {

    @Override
    protected InputStream detailDataSourceInputStream() {
        return getClass().getResourceAsStream("ds/UserDetail.json");
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    protected InputStream listDataSourceInputStream() {
        return getClass().getResourceAsStream("ds/UserList.json");
    }

}
