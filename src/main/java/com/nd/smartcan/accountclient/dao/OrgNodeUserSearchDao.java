/*
 * User DAO for searching the users of an organization. It pairs the shared user detail data source
 * with its own search list data source, both loaded as class-relative resources.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.dao.CacheDao;

import java.io.InputStream;

/**
 * 机构的用户搜索数据访问层
 */
public class OrgNodeUserSearchDao extends CacheDao<User> {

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
        return getClass().getResourceAsStream("ds/OrgNodeUserSearchList.json");
    }
}
