/*
 * Holds one user count that Jackson maps to and from the JSON key user_amount, with the same key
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
public class UserAmount {
	
	/**
     * 用户数量
     */
    @JsonProperty("user_amount")
    private int userAmount;
    
    /**
     * 获取用户数量
     * @return 用户数量
     */
    @JsonProperty("user_amount") 
    public int getUserAmount() {
    	return userAmount;
    }
    
    /**
     * 设置用户数量
     * @param userAmount 用户数量
     */
    @JsonProperty("user_amount") 
    public void setUserAmount(int userAmount) {
    	this.userAmount = userAmount;
    }
	
}
