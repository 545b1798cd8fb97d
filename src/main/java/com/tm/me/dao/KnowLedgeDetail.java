/*
 * Persisted knowledge explanation detail, keeping its JSON text as one string keyed by an integer
 * jsonId.
 */
package com.tm.me.dao;

import org.litepal.crud.DataSupport;

/**
 * 知识讲解详情Json
 */
public class KnowLedgeDetail extends DataSupport{
	private String json;
	private int jsonId;
	
	public String getJson() {
		return json;
	}
	public int getJsonId() {
		return jsonId;
	}
	
	public void setJson(String json) {
		this.json = json;
	}
	public void setJsonId(int jsonId) {
		this.jsonId = jsonId;
	} 
}
