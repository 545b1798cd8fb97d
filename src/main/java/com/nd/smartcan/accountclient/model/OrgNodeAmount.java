/*
 * Holds one node count that Jackson maps to and from the JSON key node_amount, with the same key
 * set on the field, getter and setter.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The field is a primitive int and so never null, so this rule never drops it and 0 is written
 * when unset.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OrgNodeAmount {
	
	/**
     * 节点数量
     */
    @JsonProperty("node_amount")
    private int nodeAmount;
    
    /**
     * 获取节点数量
     * @return 节点数量
     */
    @JsonProperty("node_amount") 
    public int getNodeAmount() {
    	return nodeAmount;
    }
    
    /**
     * 设置节点数量
     * @param nodeAmount 节点数量
     */
    @JsonProperty("node_amount") 
    public void setNodeAmount(int nodeAmount) {
    	this.nodeAmount = nodeAmount;
    }
	
}
