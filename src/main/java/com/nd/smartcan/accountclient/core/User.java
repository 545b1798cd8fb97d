/*
 * Models a user whose name fields come from JSON, while its extension data and organization node
 * are loaded lazily through UserDao. getOrgNode and getUserExInfo call checkDetail, which fetches
 * the user by id and current realm. It keeps only realm extension keys, with the realm prefix
 * removed, copies the organization extension data and fills the OrgNode from it. mRealm and
 * hasDetail are shared state: a new realm in getUserExInfo, or setHasDetail(false), clears the
 * flag so that the next read reloads.
 */
package com.nd.smartcan.accountclient.core;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.accountclient.dao.UserDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户模型
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class User implements Serializable {
    /**
     * 用户名
     */
    @JsonProperty("user_name")
    private String mUserName;
    /**
     * 用户Id
     */
    @JsonProperty("user_id")
    private long mUid;
    /**
     * 昵称
     */
    @JsonProperty("nick_name")
    private String mNickName;

    /**
     * 当前域用户扩展信息
     */
    @JsonProperty("realm_exinfo")
    private Map<String, Object> mRealmExinfo = new HashMap<>();

    /**
     * 组织用户扩展信息
     */
    @JsonProperty("org_exinfo")
    private Map<String, Object> mOrgExinfo = new HashMap<>();
    /**
     * 机构节点
     */
    private OrgNode mOrgNode = new OrgNode();
    /**
     * 是否已经取得详细信息
     */
    private boolean hasDetail = false;
    /**
     * 当前扩展信息所属域区分
     */
    private String mRealm = "";

    /**
     * 构造器
     */
    public User() {
    }

    /**
     * 构造器
     * 
     * @param mUid
     *            用户Id
     */
    public User(long mUid) {
        super();
        this.mUid = mUid;
    }

    /**
     * 获取详细信息
     * 
     * @throws DaoException
     *             数据访问层异常
     */
    private void checkDetail() throws DaoException {
        // Loads at most once per realm. hasDetail is set only after a non-null result, so a null
        // lookup leaves the flag false and the next call queries again.
        if (!hasDetail) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("user_id", mUid);
            // The lookup is keyed by both user id and mRealm, the same realm later used to filter
            // the returned extension keys.
            params.put("realm", mRealm);

            UserDao dao = new UserDao();
            User temp = dao.get(params);

            if (temp != null) {
                mUserName = temp.getUserName();
                mNickName = temp.getNickName();

                // Cleared before refilling so that keys from an earlier realm do not survive a
                // realm switch.
                mRealmExinfo.clear();
                // 只保留当前域的扩展信息，并去掉域前缀
                temp.mRealmExinfo = deleteRealmFromResult(temp.mRealmExinfo);
                mRealmExinfo.putAll(temp.mRealmExinfo);

                mOrgExinfo.clear();
                mOrgExinfo.putAll(temp.mOrgExinfo);
                if (!mOrgExinfo.isEmpty()) {
                    if (mOrgExinfo.containsKey("node_id")) {
                        // The value is parsed through toString, so both numeric and string JSON
                        // values work; a non-numeric value throws NumberFormatException.
                        mOrgNode.setNodeId(Long.valueOf(mOrgExinfo.get("node_id").toString()));
                    }
                    if (mOrgExinfo.containsKey("node_name")) {
                        mOrgNode.setNodeName(mOrgExinfo.get("node_name").toString());
                    }
                    if (mOrgExinfo.containsKey("org_id")) {
                        mOrgNode.setOrgId(Long.valueOf(mOrgExinfo.get("org_id").toString()));
                    }

                    // The parent lookup runs only when both ids are at least 1. The parent id and
                    // node name of its result overwrite those read from the extension data.
                    if (mOrgNode.getNodeId() >= 1 && mOrgNode.getOrgId() >= 1) {
                        OrgNode parent = new OrgNode();
                        parent.setParentId(mOrgNode.getNodeId());
                        parent.setOrgId(mOrgNode.getOrgId());
                        parent = parent.getParentNode();

                        mOrgNode.setParentId(parent.getParentId());
                        mOrgNode.setNodeName(parent.getNodeName());
                    }
                }

                hasDetail = true;
            }

        }
    }

    /**
     * 获取无域信息的扩展信息
     * 
     * @param srcResult
     *            源扩展信息
     * @return 目标扩展信息
     */
    private Map<String, Object> deleteRealmFromResult(Map<String, Object> srcResult) {
        Map<String, Object> result = new HashMap<String, Object>();
        // Example with mRealm "abc": "abc.age" is longer than 3, starts with "abc" and has '.' at
        // index 3, so it is kept as "age". "abcd" is dropped because index 3 is a letter, and
        // "abc" alone is dropped because it is not longer than the realm. With no realm, every key
        // is copied unchanged.
        for (String key : srcResult.keySet()) {
            if (TextUtils.isEmpty(mRealm)) {
                result.put(key, srcResult.get(key));
            } else if (key.length() > mRealm.length() && key.startsWith(mRealm)
                    && !Character.isLetterOrDigit(key.charAt(mRealm.length()))) {
                // The +1 skips exactly one separator character after the prefix, whatever that
                // character is.
                result.put(key.substring(mRealm.length() + 1), srcResult.get(key));
            }
        }

        return result;
    }

    /**
     * 获取用户昵称
     * 
     * @return 用户昵称
     */
    public String getNickName() {
        return mNickName;
    }

    /**
     * 获取机构节点
     * 
     * @return 机构节点
     * @throws DaoException
     *             数据访问层异常
     */
    public OrgNode getOrgNode() throws DaoException {
        checkDetail();
        return mOrgNode;
    }

    /**
     * 获取用户Id
     * 
     * @return 用户Id
     */
    public long getUid() {
        return mUid;
    }

    /**
     * 获取用户扩展信息
     * 
     * @param realm
     *            当前域
     * @return 用户扩展信息
     * @throws DaoException
     *             数据访问层异常
     */
    public Map getUserExInfo(String realm) throws DaoException {
        // For example, calls with "a", "a", then "b" reload only on the first and third call,
        // provided each lookup returns a user.
        if (!TextUtils.equals(mRealm, realm)) {
            hasDetail = false;
            mRealm = realm;
        }

        checkDetail();

        // Returns a new map rather than the stored ones. Organization entries are added last, so
        // on a shared key the organization value wins.
        Map result = new HashMap();
        if (mRealmExinfo != null) {
            result.putAll(mRealmExinfo);
        }

        if (mOrgExinfo != null) {
            result.putAll(mOrgExinfo);
        }

        return result;
    }

    /**
     * 获取用户扩展信息
     * 
     * @param realm
     *            当前域
     * @param innerKeys
     *            欲取得信息的键列表
     * @return 用户扩展信息
     * @throws DaoException
     *             数据访问层异常
     */
    public Map getUserExInfo(String realm, String[] innerKeys) throws DaoException {
        Map result = getUserExInfo(realm);
        Map params = new HashMap();
        // Keys missing from the full result are left out rather than mapped to null; a null
        // innerKeys array throws.
        for (String key : innerKeys) {
            if (result.containsKey(key)) {
                params.put(key, result.get(key));
            }
        }

        return params;
    }

    /**
     * 获取用户名
     * 
     * @return 用户名
     */
    public String getUserName() {
        return mUserName;
    }

    /**
     * 设置是否已经取得详细信息
     * 
     * @param hasDetail
     *            是否已经取得详细信息
     */
    public void setHasDetail(boolean hasDetail) {
        // Passing false makes the next getOrgNode or getUserExInfo reload from UserDao.
        this.hasDetail = hasDetail;
    }

    /**
     * 设置用户昵称
     * 
     * @param mNickName
     *            用户昵称
     */
    public void setNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    /**
     * 设置机构节点
     * 
     * @param mOrgNode
     *            机构节点
     */
    public void setOrgNode(OrgNode mOrgNode) {
        // A later load writes node id, name, org id and parent id into whichever node is set here.
        this.mOrgNode = mOrgNode;
    }

    /**
     * 设置用户Id
     * 
     * @param mUid
     *            用户Id
     */
    public void setUid(long mUid) {
        this.mUid = mUid;
    }

    /**
     * 设置用户名
     * 
     * @param mUserName
     *            用户名
     */
    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }
}
