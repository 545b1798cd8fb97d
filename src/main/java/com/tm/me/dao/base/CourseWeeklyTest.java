/*
 * Row of the weeklytests table loaded from XML by BaseDataSupport.init, pairing an encrypted
 * question with ability, scope and week numbers.
 */
package com.tm.me.dao.base;

import com.tm.me.base.InjectXML;
import com.tm.me.utils.CipherUtil;

public class CourseWeeklyTest extends BaseDataSupport{	
	/**
	 * ID
	 */
	@InjectXML(name="id")
	private int id;
	
	/**
	 * 评估问题，加密字段
	 */
	@InjectXML(name="question")
	private String question;
	
	/**
	 * 能力特质ID
	 */
	@InjectXML(name="abilityID")
	private int abilityId;
	
	/**
	 * 量表范围ID
	 */
	@InjectXML(name="scopes_id")
	private int scopesId;
	
	/**
	 * 周顺序
	 */
	@InjectXML(name="weekSequence")
	private int weekSequence;
	
	/**
	 * Filled from the abilityID tag; init compares tag names with String.equals, so the tag's
	 * capitalisation must be kept in the annotation.
	 */
	public int getAbilityId() {
		return abilityId;
	}

	public int getId() {
		return id;
	}
	
	public String getQuestion() {
		// Decrypts a prefixed question unless this class's import is running, in which case the
		// stored text is returned.
		if(isImportedMap.get(this.getClass())==null||isImportedMap.get(this.getClass())){
			if(question!=null&&question.startsWith("@ENCRYPT")){
				return CipherUtil.decrypt(question.substring(8));
			}
		}
		return question;
	}
	
	public int getScopesId() {
		return scopesId;
	}
	
	public int getWeekSequence() {
		return weekSequence;
	}
	
	public void setAbilityId(int abilityId) {
		this.abilityId = abilityId;
	}
	
	/**
	 * The table name differs from the class name; it names both the asset and the copy in the data
	 * directory.
	 */
	@Override
	public String getXmlTableName(){
		return "weeklytests";
	}

	public void setId(int id) {
		this.id = id;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	
	public void setScopesId(int scopesId) {
		this.scopesId = scopesId;
	}
	
	public void setWeekSequence(int weekSequence) {
		this.weekSequence = weekSequence;
	}
}
