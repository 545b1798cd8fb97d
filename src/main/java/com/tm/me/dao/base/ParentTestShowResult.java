/*
 * Data record mapped to the "parents_tests_showresults" table, with every field tied to an XML
 * name through InjectXML. Numeric fields are plain getters and setters. comment and recommend pass
 * through a decode step that uses CipherUtil and the per-class isImportedMap inherited from
 * BaseDataSupport. Setters store text exactly as given, so an encoded value keeps its "@ENCRYPT"
 * marker in the field.
 */
package com.tm.me.dao.base;

import com.tm.me.base.InjectXML;
import com.tm.me.utils.CipherUtil;

/**
 * 家长自测结果
 */
public class ParentTestShowResult extends BaseDataSupport {
	@InjectXML(name = "id")
	private int id;
	@InjectXML(name = "property_id")
	private int propertyId;
	@InjectXML(name = "score_start")
	private int scoreStart;
	@InjectXML(name = "score_end")
	private int scoreEnd;
	@InjectXML(name = "grade")
	private int grade;
	@InjectXML(name = "ability")
	private int ability;
	@InjectXML(name = "age_start")
	private int ageStart;
	@InjectXML(name = "age_end")
	private int ageEnd;
	@InjectXML(name = "comment")
	private String comment;
	@InjectXML(name = "recommend")
	private String recommend;

	public int getAbility() {
		return ability;
	}

	public int getAgeEnd() {
		return ageEnd;
	}

	public int getAgeStart() {
		return ageStart;
	}

	public String getComment() {
		return isImportedMap.get(this.getClass()) != null
				&& !isImportedMap.get(this.getClass())
				|| comment == null
				|| !comment.startsWith("@ENCRYPT") ? comment
				: CipherUtil.decrypt(comment
						.substring("@ENCRYPT"
								.length()));
	}

	public int getGrade() {
		return grade;
	}

	public int getId() {
		return id;
	}

	public int getPropertyId() {
		return propertyId;
	}

	/**
	 * Same decode rule as getComment, applied to recommend.
	 */
	public String getRecommend() {
		return isImportedMap.get(this.getClass()) != null
				&& !isImportedMap.get(this.getClass())
				|| recommend == null
				|| !recommend.startsWith("@ENCRYPT") ? recommend
				: CipherUtil.decrypt(recommend
						.substring("@ENCRYPT"
								.length()));
	}

	public int getScoreEnd() {
		return scoreEnd;
	}

	public int getScoreStart() {
		return scoreStart;
	}

	@Override
	public String getXmlTableName() {
		return "parents_tests_showresults";
	}

	public void setAbility(int ability) {
		this.ability = ability;
	}

	public void setAgeEnd(int ageEnd) {
		this.ageEnd = ageEnd;
	}

	public void setAgeStart(int ageStart) {
		this.ageStart = ageStart;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPropertyId(int propertyId) {
		this.propertyId = propertyId;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public void setScoreEnd(int scoreEnd) {
		this.scoreEnd = scoreEnd;
	}

	public void setScoreStart(int scoreStart) {
		this.scoreStart = scoreStart;
	}

}
