/*
 * Provides data access for organization nodes on top of CacheDao. It points the base class at
 * class-relative JSON data source descriptions for detail and list lookups, and adds two count
 * queries against organization node URLs.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.model.OrgNodeAmount;
import com.nd.smartcan.accountclient.model.UserAmount;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 机构节点数据访问层
 */
public class OrgNodeDao extends CacheDao<OrgNode> {

    @Override
    protected InputStream detailDataSourceInputStream() {
        // Resolved relative to the runtime class's package, so it reads ds/OrgNodeDetail.json
        // beside the DAO class; a missing resource yields null.
        return getClass().getResourceAsStream("ds/OrgNodeDetail.json");
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

    /**
     * 根据机构节点取得子节点个数
     * 
     * @param orgId
     *            机构Id
     * @param nodeId
     *            机构节点Id
     * @return 子节点个数
     * @throws DaoException
     *             数据访问层异常
     */
    public long getSubNodeAmount(long orgId, long nodeId) throws DaoException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("org_id", orgId);
        // These keys match the ${org_id} and ${node_id} placeholders in the URL template below.
        params.put("node_id", nodeId);

        OrgNodeAmount temp = get("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/nodes/actions/count", params,
                OrgNodeAmount.class);
        return temp.getNodeAmount();
    }

    /**
     * 根据指定节点Id及机构Id取得子用户数
     * 
     * @param orgId
     *            机构Id
     * @param nodeId
     *            机构节点Id
     * @return 子用户数
     * @throws DaoException
     *             数据访问层异常
     */
    public long getUserAmount(long orgId, long nodeId) throws DaoException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("org_id", orgId);
        params.put("node_id", nodeId);

        UserAmount temp = get("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/users/actions/count", params,
                UserAmount.class);

        // Uses the same request shape as getSubNodeAmount but against the users count path, with
        // the response mapped to UserAmount.
        return temp.getUserAmount();
    }

    @Override
    protected InputStream listDataSourceInputStream() {
        // Used for list queries, with the same package-relative lookup as the detail source.
        return getClass().getResourceAsStream("ds/OrgNodeList.json");
    }

}
