/*
 * Row of the games table loaded from XML by BaseDataSupport.init. Six text fields (name,
 * properties, preparation, content, suggestion, summary) may carry an @ENCRYPT prefix and are
 * decrypted by their getters. pic and icon are plain names, and the remaining fields are integers.
 */
package com.tm.me.dao.base;

import com.tm.me.base.InjectXML;
import com.tm.me.utils.CipherUtil;

public class CourseGame extends BaseDataSupport{

	//ID
	@InjectXML(name="id")
	private int id;
	
	//名称，加密字段
	@InjectXML(name="name")
	private String name;
	
	//是否为选修课
	@InjectXML(name="is_elective")
	private int isElective;
	
	//游戏图片名称
	@InjectXML(name="pic")
	private String pic;
	
	//目标，加密字段
	@InjectXML(name="properties")
	private String properties;
	
	//材料准备，加密字段
	@InjectXML(name="preparation")
	private String preparation;
	
	//内容，加密字段
	@InjectXML(name="content")
	private String content;
	
	//建议，加密字段
	@InjectXML(name="suggestion")
	private String suggestion;
	
	//游戏概括，加密字段
	@InjectXML(name="summary")
	private String summary;
	
	//阶段
	@InjectXML(name="grade")
	private int grade;
	
	//图标名称
	@InjectXML(name="icon")
	private String icon;
	
	//游戏分类
	@InjectXML(name="kind")
	private int kind;
	
	public String getContent() {
		// Returns the raw text while init has this class's map entry set to false, so an import in
		// progress never triggers decryption.
		if(isImportedMap.get(this.getClass())==null||isImportedMap.get(this.getClass())){
			if(content!=null&&content.startsWith("@ENCRYPT")){
				return CipherUtil.decrypt(content.substring(8));
			}
		}
		return content;
	}
	public int getGrade() {
		return grade;
	}
	public String getIcon() {
		return icon;
	}
	public int getId() {
		return id;
	}
	public int getIsElective() {
		return isElective;
	}
	public int getKind() {
		return kind;
	}
	public String getName() {
		// After import, a value of @ENCRYPT followed by a payload returns the decryption of the
		// payload alone, because substring(8) cuts the whole prefix.
		if(isImportedMap.get(this.getClass())==null||isImportedMap.get(this.getClass())){
			if(name!=null&&name.startsWith("@ENCRYPT")){
				return CipherUtil.decrypt(name.substring(8));
			}
		}
		return name;
	}
	public String getPic() {
		return pic;
	}
	public String getPreparation() {
		// Null or unprefixed text is returned untouched, whatever the import state.
		if(isImportedMap.get(this.getClass())==null||isImportedMap.get(this.getClass())){
			if(preparation!=null&&preparation.startsWith("@ENCRYPT")){
				return CipherUtil.decrypt(preparation.substring(8));
			}
		}
		return preparation;
	}
	public String getProperties() {
		// Decrypts afresh on every call; no decrypted copy is kept in the field.
		if(isImportedMap.get(this.getClass())==null||isImportedMap.get(this.getClass())){
			if(properties!=null&&properties.startsWith("@ENCRYPT")){
				return CipherUtil.decrypt(properties.substring(8));
			}
		}
		return properties;
	}
	public String getSuggestion() {
		// Depends on the static map shared by all BaseDataSupport subclasses and keyed by the
		// runtime class.
		if(isImportedMap.get(this.getClass())==null||isImportedMap.get(this.getClass())){
			if(suggestion!=null&&suggestion.startsWith("@ENCRYPT")){
				return CipherUtil.decrypt(suggestion.substring(8));
			}
		}
		return suggestion;
	}
	public String getSummary() {
		if(isImportedMap.get(this.getClass())==null||isImportedMap.get(this.getClass())){
			if(summary!=null&&summary.startsWith("@ENCRYPT")){
				return CipherUtil.decrypt(summary.substring(8));
			}
		}
		return summary;
	}

	/**
	 * init copies data/games.xml from the assets when no copy exists in the data directory, then
	 * fills these fields from each row's child tags.
	 */
	@Override
	public String getXmlTableName(){
		return "games";
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(int id) {
		this.id = id;
	}
	public void setIsElective(int isElective) {
		this.isElective = isElective;
	}
	public void setKind(int kind) {
		this.kind = kind;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setPreparation(String preparation) {
		this.preparation = preparation;
	}
	public void setProperties(String properties) {
		this.properties = properties;
	}
	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
}
