/*
 * Row of the everyday_tips table loaded from XML by BaseDataSupport.init. Title, content,
 * suggestion, purpose and summary may carry an @ENCRYPT prefix, and each getter strips and
 * decrypts it unless an import of this class is running. week_sequence, age_scope and numbers are
 * plain integers.
 */
package com.tm.me.dao.base;

import com.tm.me.base.InjectXML;
import com.tm.me.utils.CipherUtil;

public class CourseEverydayTip extends BaseDataSupport{

	//ID
	@InjectXML(name="id")
	private int id;
	
	//标题，加密字段
	@InjectXML(name="title")
	private String title;
	
	//引导语内容，加密字段
	@InjectXML(name="content")
	private String content;
	
	/**
	 * Only the annotation's name has to match the XML tag; init compares it case-sensitively and
	 * ignores the Java field name.
	 */
	@InjectXML(name="week_sequence")
	private int week_sequence;
	
	//适用年龄段
	@InjectXML(name="age_scope")
	private int age_scope;
	
	//建议，加密字段
	@InjectXML(name="suggestion")
	private String suggestion;
	
	//目标，加密字段
	@InjectXML(name="purpose")
	private String purpose;
	
	//编号
	@InjectXML(name="numbers")
	private int numbers;
	
	//结尾语，加密字段
	@InjectXML(name="summary")
	private String summary;
	
	public int getAge_scope() {
		return age_scope;
	}
	public String getContent() {
		// Before any init for this class the map has no entry, and the null test lets decryption
		// happen anyway.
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
	public int getNumbers() {
		return numbers;
	}
	public String getPurpose() {
		// Checks the flag first, then the prefix; both must pass for the 8 prefix characters to be
		// dropped and the rest decrypted.
		if(isImportedMap.get(this.getClass())==null||isImportedMap.get(this.getClass())){
			if(purpose!=null&&purpose.startsWith("@ENCRYPT")){
				return CipherUtil.decrypt(purpose.substring(8));
			}
		}
		return purpose;
	}
	public String getSuggestion() {
		// A null suggestion, as left by a row without that tag, skips the prefix test and returns
		// null.
		if(isImportedMap.get(this.getClass())==null||isImportedMap.get(this.getClass())){
			if(suggestion!=null&&suggestion.startsWith("@ENCRYPT")){
				return CipherUtil.decrypt(suggestion.substring(8));
			}
		}
		return suggestion;
	}
	public String getSummary() {
		if(isImportedMap.get(this.getClass())==null||isImportedMap.get(this.getClass())){
			// The result is recomputed on each call; callers that read it in a loop decrypt it
			// each time.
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
	public int getWeek_sequence() {
		return week_sequence;
	}
	
	@Override
	public String getXmlTableName(){
		return "everyday_tips";
	}
	public void setAge_scope(int age_scope) {
		this.age_scope = age_scope;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setNumbers(int numbers) {
		this.numbers = numbers;
	}
	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}
	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setWeek_sequence(int week_sequence) {
		this.week_sequence = week_sequence;
	}
}
