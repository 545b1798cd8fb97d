/*
 * Row of the comics table loaded from XML by BaseDataSupport.init, with an encrypted dialog text
 * plus knowledge id, type and sequence numbers.
 */
package com.tm.me.dao.base;

import com.tm.me.base.InjectXML;
import com.tm.me.utils.CipherUtil;

public class Comics extends BaseDataSupport{
	@InjectXML(name="id")
	private int id;
	
	/**
	 * comics对话内容，加密字段
	 */
	@InjectXML(name="dialog")
	private String dialog;
	
	//知识点id
	@InjectXML(name="knowledgeId")
	private int knowledgeId;
	
	//漫画类型
	@InjectXML(name="type")
	private int type;

	//顺序
	@InjectXML(name="sequence")
	private int sequence;
	
	public String getDialog() {
		// Reads isImportedMap for the runtime class: a false entry means init is running for it
		// and the raw text is returned; otherwise a value starting with @ENCRYPT is decrypted
		// after its first 8 characters are dropped.
		if(isImportedMap.get(this.getClass())==null||isImportedMap.get(this.getClass())){
			if(dialog!=null&&dialog.startsWith("@ENCRYPT")){
				return CipherUtil.decrypt(dialog.substring(8));
			}
		}
		return dialog;
	}

	public int getId() {
		return id;
	}

	public int getKnowledgeId() {
		return knowledgeId;
	}

	public int getSequence() {
		return sequence;
	}

	public int getType() {
		return type;
	}

	@Override
	public String getXmlTableName(){
		return "comics";
	}
	public void setDialog(String dialog) {
		this.dialog = dialog;
	}
	public void setId(int id) {
		this.id = id;
	}

	public void setKnowledgeId(int knowledgeId) {
		this.knowledgeId = knowledgeId;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setType(int type) {
		this.type = type;
	}
}
