/*
 * Link row of the knowledge_scopes table, pairing a knowledge id with a scope id, loaded from XML
 * by BaseDataSupport.init; both fields are plain integers.
 */
package com.tm.me.dao.base;

import com.tm.me.base.InjectXML;

public class KnowledgeScope extends BaseDataSupport{
	@InjectXML(name="knowledge_id")
	private int knowledge_id;
	
	//量表范围id
	@InjectXML(name="scope_id")
	private int scope_id;

	public int getKnowledge_id() {
		return knowledge_id;
	}

	public int getScope_id() {
		return scope_id;
	}

	@Override
	public String getXmlTableName(){
		return "knowledge_scopes";
	}
	public void setKnowledge_id(int knowledge_id) {
		this.knowledge_id = knowledge_id;
	}

	public void setScope_id(int scope_id) {
		this.scope_id = scope_id;
	}
	

}
