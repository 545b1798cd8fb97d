/*
 * Data record mapped to the "parents_tests" table, with each field tied to an XML name through
 * InjectXML. The title and content getters decode values stored with an "@ENCRYPT" marker through
 * CipherUtil, checking the per-class isImportedMap inherited from BaseDataSupport. The other
 * accessors read and write their fields directly.
 */
package com.tm.me.dao.base;

import com.tm.me.base.InjectXML;
import com.tm.me.utils.CipherUtil;

/**
 * 家长自测试题
 */
public class ParentTest extends BaseDataSupport {
	@InjectXML(name = "id")
	private int id;
	@InjectXML(name = "title")
	private String title;
	@InjectXML(name = "type")
	private int type;
	@InjectXML(name = "age_start")
	private int ageStart;
	@InjectXML(name = "age_end")
	private int ageEnd;
	@InjectXML(name = "expression")
	private String expression;
	@InjectXML(name = "additional")
	private int additional;
	@InjectXML(name = "content")
	private String content;

	public int getAdditional() {
		return additional;
	}

	public int getAgeEnd() {
		return ageEnd;
	}

	public int getAgeStart() {
		return ageStart;
	}

	public String getContent() {
		return isImportedMap.get(this.getClass()) != null
				&& !isImportedMap.get(this.getClass())
				|| content == null
				|| !content.startsWith("@ENCRYPT") ? content
				: CipherUtil.decrypt(content
						.substring("@ENCRYPT"
								.length()));
	}

	public String getExpression() {
		return expression;
	}

	public int getId() {
		return id;
	}

	/**
	 * Same decode rule as getContent, applied to title.
	 */
	public String getTitle() {
		return isImportedMap.get(this.getClass()) != null
				&& !isImportedMap.get(this.getClass())
				|| title == null
				|| !title.startsWith("@ENCRYPT") ? title
				: CipherUtil.decrypt(title
						.substring("@ENCRYPT"
								.length()));
	}

	public int getType() {
		return type;
	}

	@Override
	public String getXmlTableName() {
		return "parents_tests";
	}

	public void setAdditional(int additional) {
		this.additional = additional;
	}

	public void setAgeEnd(int ageEnd) {
		this.ageEnd = ageEnd;
	}

	public void setAgeStart(int ageStart) {
		this.ageStart = ageStart;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

}
