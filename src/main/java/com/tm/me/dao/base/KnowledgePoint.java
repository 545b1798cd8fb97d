/*
 * Row of the knowledgepoints table loaded from XML by BaseDataSupport.init. Title, content,
 * summary and url may be stored with an @ENCRYPT prefix and are decrypted by their getters; type,
 * category and ability_property are plain integers.
 */
package com.tm.me.dao.base;

import com.tm.me.base.InjectXML;
import com.tm.me.utils.CipherUtil;

public class KnowledgePoint extends BaseDataSupport{
	//ID
	@InjectXML(name="id")
	private int knowledge_id;
	
	//标题，加密字段
	@InjectXML(name="title")
	private String title;
	
	/**
	 * Filled from the type tag as an int; an element with empty text would fail Integer.parseInt
	 * and end the whole import.
	 */
	@InjectXML(name="type")
	private int type;
	
	//内容，加密字段
	@InjectXML(name="content")
	private String content;
	
	//概括，加密字段
	@InjectXML(name="summary")
	private String summary;
	
	//类型
	@InjectXML(name="category")
	private int category;
	
	//图片、图标或动画的路径，加密字段
	@InjectXML(name="url")
	private String url;
	
	//能力特质id
	@InjectXML(name="ability_property")
	private int ability_property;

	public int getAbility_property() {
		return ability_property;
	}

	public int getCategory() {
		return category;
	}

	public String getContent() {
		// While init is running for this class, the stored text, still prefixed, is returned.
		if(isImportedMap.get(this.getClass())==null||isImportedMap.get(this.getClass())){
			if(content!=null&&content.startsWith("@ENCRYPT")){
				return CipherUtil.decrypt(content.substring(8));
			}
		}
		return content;
	}

	/**
	 * Holds the row's XML id tag, not a knowledge_id tag.
	 */
	public int getKnowledge_id() {
		return knowledge_id;
	}

	public String getSummary() {
		if(isImportedMap.get(this.getClass())==null||isImportedMap.get(this.getClass())){
			if(summary!=null&&summary.startsWith("@ENCRYPT")){
				return CipherUtil.decrypt(summary.substring(8));
			}
		}
		return summary;
	}

	public String getTitle() {
		if(isImportedMap.get(this.getClass())==null||isImportedMap.get(this.getClass())){
			if(title!=null&&title.startsWith("@ENCRYPT")){
				return CipherUtil.decrypt(title.substring(8));
			}
		}
		return title;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		// url goes through the same prefix check, so a path read after import is the decrypted
		// form; before the import finishes it keeps its prefix.
		if(isImportedMap.get(this.getClass())==null||isImportedMap.get(this.getClass())){
			if(url!=null&&url.startsWith("@ENCRYPT")){
				return CipherUtil.decrypt(url.substring(8));
			}
		}
		return url;
	}
	
	/**
	 * init reads data/knowledgepoints.xml and replaces the whole table when its version is newer
	 * than the recorded one.
	 */
	@Override
	public String getXmlTableName(){
		return "knowledgepoints";
	}
	public void setAbility_property(int ability_property) {
		this.ability_property = ability_property;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setKnowledge_id(int knowledge_id) {
		this.knowledge_id = knowledge_id;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	

}
