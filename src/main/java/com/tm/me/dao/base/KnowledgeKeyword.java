/*
 * Link row of the knowledge_keywords table, pairing a keyword id with a knowledge id, loaded from
 * XML by BaseDataSupport.init; it has no encrypted fields.
 */
package com.tm.me.dao.base;

import com.tm.me.base.InjectXML;

public class KnowledgeKeyword extends BaseDataSupport{
	@InjectXML(name="keyword_id")
	private int keywordId;
	
	@InjectXML(name="knowledge_id")
	private int knowledgeId;

	public int getKeywordId() {
		return keywordId;
	}
	public int getKnowledgeId() {
		return knowledgeId;
	}
	
	@Override
	public String getXmlTableName(){
		return "knowledge_keywords";
	}
	public void setKeywordId(int keywordId) {
		this.keywordId = keywordId;
	}
	public void setKnowledgeId(int knowledgeId) {
		this.knowledgeId = knowledgeId;
	}
}
