/*
 * Row of the ability_standard table, holding a value with its property_id and scope_id, loaded
 * from XML by BaseDataSupport.init; it has no encrypted fields.
 */
package com.tm.me.dao.base;

import com.tm.me.base.InjectXML;

public class AbilityStandard extends BaseDataSupport{
	//能力特质id
	@InjectXML(name="property_id")
	private int propertyId;
	//量表范围id
	@InjectXML(name="scope_id")
	private int scopeId;
	
	//相关范围内能力特质数值
	@InjectXML(name="value")
	private int value;

	public int getPropertyId() {
		return propertyId;
	}

	public int getScopeId() {
		return scopeId;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Names both the asset data/ability_standard.xml and the copy in StoragePaths.dataDir that
	 * init reads.
	 */
	@Override
	public String getXmlTableName(){
		return "ability_standard";
	}
	public void setPropertyId(int propertyId) {
		this.propertyId = propertyId;
	}

	public void setScopeId(int scopeId) {
		this.scopeId = scopeId;
	}

	public void setValue(int value) {
		this.value = value;
	}

}
