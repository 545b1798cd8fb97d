/*
 * Maps one row of the parents_tests_abilities table to a property_id and test_id pair. Each string
 * field carries an InjectXML name that is the same as its field name, and getXmlTableName supplies
 * that table name.
 */
package com.tm.me.dao;

import com.tm.me.base.InjectXML;
import com.tm.me.dao.base.BaseDataSupport;

/**
 * abilities
 */
public class Abilities extends BaseDataSupport {

	@InjectXML(name = "property_id")
	private String property_id;
	@InjectXML(name = "test_id")
	private String test_id;

	public String getProperty_id() {
		return property_id;
	}

	public String getTest_id() {
		return test_id;
	}

	public void setProperty_id(String property_id) {
		this.property_id = property_id;
	}

	public void setTest_id(String test_id) {
		this.test_id = test_id;
	}

	@Override
	public String getXmlTableName() {
		return "parents_tests_abilities";
	}

}
