/*
 * Organization-level DAO on CacheDao. It supplies only a detail data source and adds counts of
 * nodes and of users across a whole organization, as opposed to the counts below one node in
 * OrgNodeDao.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.model.OrgNodeAmount;
import com.nd.smartcan.accountclient.model.UserAmount;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 组织机构数据访问层
 */
public class OrganizationDao extends CacheDao<Organization> {

    @Override
    protected InputStream detailDataSourceInputStream() {
        // Read relative to this class's package, like the data sources of the other DAOs.
        return getClass().getResourceAsStream("ds/OrganizationDetail.json");
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

    /**
     * 取得机构下节点个数
     * 
     * @param nodeId
     *            机构Id
     * @return 子节点数量
     * @throws DaoException
     *             数据访问层异常
     */
    public long getSubNodeAmount(long nodeId) throws DaoException {
        Map<String, Object> params = new HashMap<String, Object>();
        // The nodeId argument is sent as org_id, the only placeholder besides ${UCBaseUrl} in the
        // template.
        params.put("org_id", nodeId);

        OrgNodeAmount temp = get("${UCBaseUrl}organizations/${org_id}/nodes/actions/count", params, OrgNodeAmount.class);
        return temp.getNodeAmount();
    }

    /**
     * 取得机构下用户个数
     * 
     * @param nodeId
     *            机构Id
     * @return 机构用户个数
     * @throws DaoException
     *             数据访问层异常
     */
    public long getUserAmount(long nodeId) throws DaoException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("org_id", nodeId);

        // Same request as getSubNodeAmount but against the users count path; the count is read
        // from the UserAmount response.
        UserAmount temp = get("${UCBaseUrl}organizations/${org_id}/users/actions/count", params, UserAmount.class);
        return temp.getUserAmount();
    }

    /**
     * 本方法不起作用
     */
    @Override
    protected InputStream listDataSourceInputStream() {
        return null;
    }
}
