/*
 * A plain bean for one content item: string title and content plus several int id and ordering
 * fields. Each value is stored exactly as passed to its setter.
 */
package com.tm.me.request;

import com.tm.ml.net.BaseEntity;

public class HEveryDayContent extends BaseEntity {
	private String content;// 内容
	/**
	 * Every int field here defaults to 0 until set, so 0 cannot be told apart from a value that
	 * was never supplied.
	 */
	private int id;
	/**
	 * Stored as an int, not a boolean. The setter accepts any value, and nothing here maps it to
	 * true or false.
	 */
	private int is_open;// 是否开放
	private int is_story;// 是否是故事
	private int kind_id;// 种类
	private int parent_id;// 父类
	private int sequence;// 第几次
	private int tip_id;// 贴士
	private String title;// 标题
	public String getContent() {
		return content;
	}
	
	public int getId() {
		return id;
	}

	public int getIs_open() {
		return is_open;
	}
	public int getIs_story() {
		return is_story;
	}
	public int getKind_id() {
		return kind_id;
	}
	public int getParent_id() {
		return parent_id;
	}
	public int getSequence() {
		return sequence;
	}
	public int getTip_id() {
		return tip_id;
	}
	public String getTitle() {
		return title;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	
	public void setId(int id) {
		this.id = id;
	}

	public void setIs_open(int is_open) {
		this.is_open = is_open;
	}

	public void setIs_story(int is_story) {
		this.is_story = is_story;
	}
	public void setKind_id(int kind_id) {
		this.kind_id = kind_id;
	}
	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	public void setTip_id(int tip_id) {
		this.tip_id = tip_id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
