/*
 * Organization node search DAO that shares the node detail data source with OrgNodeDao but
 * supplies its own search list data source; both are read as class-relative resources.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.frame.dao.CacheDao;

import java.io.InputStream;

/**
 * 组织节点搜索数据访问层
 */
public class OrgNodeSearchDao extends CacheDao<OrgNode> {

    @Override
    protected InputStream detailDataSourceInputStream() {
        return getClass().getResourceAsStream("ds/OrgNodeDetail.json");
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    protected InputStream listDataSourceInputStream() {
        return getClass().getResourceAsStream("ds/OrgNodeSearchList.json");
    }

}
