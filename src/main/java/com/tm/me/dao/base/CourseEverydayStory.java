/*
 * Row of the everyday_stories table loaded from XML by BaseDataSupport.init. Title and content may
 * be stored with an @ENCRYPT prefix and are decrypted on each read, while the numeric fields are
 * returned as stored.
 */
package com.tm.me.dao.base;

import com.tm.me.base.InjectXML;
import com.tm.me.utils.CipherUtil;

public class CourseEverydayStory extends BaseDataSupport{
	//ID
	@InjectXML(name="id")
	private int id;
	
	//标题，加密字段
	@InjectXML(name="title")
	private String title;
	
	//内容，加密字段
	@InjectXML(name="content")
	private String content;
	
	//是否开放
	@InjectXML(name="is_open")
	private int isOpen;
	
	//是否有故事
	@InjectXML(name="is_story")
	private int isStory;
	
	//关联引导语Id
	@InjectXML(name="tip_id")
	private int tipId;
	
	//顺序
	@InjectXML(name="sequence")
	private int sequence;
	
	//所属课程id
	@InjectXML(name="parent_id")
	private int parentId;
	
	public String getContent() {
		// Decryption runs on every call and nothing is cached; text without the prefix, or any
		// text while this class's import is in progress, comes back unchanged.
		if(isImportedMap.get(this.getClass())==null||isImportedMap.get(this.getClass())){
			if(content!=null&&content.startsWith("@ENCRYPT")){
				return CipherUtil.decrypt(content.substring(8));
			}
		}
		return content;
	}
	public int getId() {
		return id;
	}
	public int getIsOpen() {
		return isOpen;
	}
	public int getIsStory() {
		return isStory;
	}
	public int getParentId() {
		return parentId;
	}
	public int getSequence() {
		return sequence;
	}
	public int getTipId() {
		return tipId;
	}
	public String getTitle() {
		// Same rule as getContent: after import, a title of @ENCRYPTxyz returns CipherUtil.decrypt
		// applied to xyz.
		if(isImportedMap.get(this.getClass())==null||isImportedMap.get(this.getClass())){
			if(title!=null&&title.startsWith("@ENCRYPT")){
				return CipherUtil.decrypt(title.substring(8));
			}
		}
		return title;
	}
	@Override
	public String getXmlTableName(){
		return "everyday_stories";
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}
	public void setIsStory(int isStory) {
		this.isStory = isStory;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	public void setTipId(int tipId) {
		this.tipId = tipId;
	}
	/**
	 * Stores the value as given; a prefixed value set here is still decrypted by getTitle.
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
