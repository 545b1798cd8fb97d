/*
 * Persisted knowledge base directory: the catalogue's JSON text stored as one string, together
 * with the integer scope id it belongs to.
 */
package com.tm.me.dao;

import org.litepal.crud.DataSupport;

/**
 * 知识库目录
 */
public class KnowLedgeList extends DataSupport {
	private String knowledgeListJson;
	private int scopeId;

	public String getKnowledgeListJson() {
		return knowledgeListJson;
	}

	public int getScopeId() {
		return scopeId;
	}

	public void setKnowledgeListJson(String knowledgeListJson) {
		this.knowledgeListJson = knowledgeListJson;
	}

	public void setScopeId(int scopeId) {
		this.scopeId = scopeId;
	}

}
