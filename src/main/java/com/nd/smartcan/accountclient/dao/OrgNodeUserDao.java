/*
 * User DAO for listing the users under an organization node. It reuses the user detail data source
 * and supplies a node user list data source, both as class-relative resources.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.dao.CacheDao;

import java.io.InputStream;

/**
 * 机构节点下的用户列表数据访问层
 */
public class OrgNodeUserDao extends CacheDao<User> {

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
        return getClass().getResourceAsStream("ds/OrgNodeUserList.json");
    }

}
