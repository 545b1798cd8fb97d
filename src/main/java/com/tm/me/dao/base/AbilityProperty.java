/*
 * Row of the ability_properties table, imported from XML by BaseDataSupport.init; name may be
 * stored with an @ENCRYPT prefix and is decrypted when read.
 */
package com.tm.me.dao.base;

import com.tm.me.base.InjectXML;
import com.tm.me.utils.CipherUtil;

public class AbilityProperty extends BaseDataSupport{
	@InjectXML(name="id")
	private int id;
	/**
	 * 能力特质名称，加密字段
	 */
	@InjectXML(name="name")
	private String name;
	
	//能力特质资源所属能力id
	@InjectXML(name="ability_id")
	private int abilityId;
	
	public int getAbilityId() {
		return abilityId;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		// Decrypts unless init for this class is still running, which shows as a false map entry;
		// when the class has no entry yet, it also decrypts.
		if(isImportedMap.get(this.getClass())==null||isImportedMap.get(this.getClass())){
			if(name!=null&&name.startsWith("@ENCRYPT")){
				// substring(8) strips the eight-character @ENCRYPT prefix.
				return CipherUtil.decrypt(name.substring(8));
			}
		}
		return name;
	}
	@Override
	public String getXmlTableName(){
		return "ability_properties";
	}
	public void setAbilityId(int abilityId) {
		this.abilityId = abilityId;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
