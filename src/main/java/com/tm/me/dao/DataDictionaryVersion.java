/*
 * Persisted record that pairs a dictionary table name with an integer version number and the MD5
 * text of its XML. It is stored and queried through LitePal's DataSupport methods.
 */
package com.tm.me.dao;

import org.litepal.crud.DataSupport;

/**
 * 大字典版本
 */
public class DataDictionaryVersion extends DataSupport {

	/** 表名 */
	private String tabName;
	/** 版本号 */
	private int version;
	/** xmlMD5 */
	private String xmlMD5;

	public String getTabName() {
		return tabName;
	}

	public int getVersion() {
		return version;
	}

	public String getXmlMD5() {
		return xmlMD5;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setXmlMD5(String xmlMD5) {
		this.xmlMD5 = xmlMD5;
	}

}
