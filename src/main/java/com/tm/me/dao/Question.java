package com.tm.me.dao;

import org.litepal.crud.DataSupport;

/**
 * Question
 * 问题
 */
public class Question extends DataSupport {

	/**
	 * No accessors, so these private fields are only reached by reflection.
	 */
	private int id;
	/** 问题内容 */
	private String content;
	private int age;// 年龄

}
