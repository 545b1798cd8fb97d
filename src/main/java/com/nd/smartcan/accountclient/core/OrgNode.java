/*
 * Organization node bean that Jackson maps to node_id, org_id, parent_id and node_name, leaving
 * null fields out when writing. getParentNode looks up the parent through OrgNodeDao, using this
 * node's org id and its parent id as the node id.
 */
package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.accountclient.dao.OrgNodeDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 机构节点
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class OrgNode implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The ids are primitives, so they stay 0 when absent from the JSON.
     */
    @JsonProperty("node_id")
    private long mNodeId;

    @JsonProperty("org_id")
    private long mOrgId;

    @JsonProperty("parent_id")
    private long mParentId;

    @JsonProperty("node_name")
    private String mNodeName;

    public long getNodeId() {
        return mNodeId;
    }

    public void setNodeId(long nodeId) {
        mNodeId = nodeId;
    }

    public long getOrgId() {
        return mOrgId;
    }

    public void setOrgId(long orgId) {
        mOrgId = orgId;
    }

    public long getParentId() {
        return mParentId;
    }

    public void setParentId(long parentId) {
        mParentId = parentId;
    }

    public String getNodeName() {
        return mNodeName;
    }

    public void setNodeName(String nodeName) {
        mNodeName = nodeName;
    }

    /**
     * 从服务端取得父节点（以 parent_id 为节点Id）
     *
     * @throws DaoException 数据访问层异常
     */
    @JsonIgnore
    public OrgNode getParentNode() throws DaoException {
        Map<String, Object> params = new HashMap<String, Object>();
        // org_id is this node's own org id; node_id is its parent_id.
        params.put("org_id", mOrgId);
        params.put("node_id", mParentId);
        return new OrgNodeDao().get(params);
    }
}
