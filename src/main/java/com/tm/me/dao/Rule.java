/*
 * Persisted evaluation standard: a question, its rule text, and integer rule name and rule type.
 */
package com.tm.me.dao;

import org.litepal.crud.DataSupport;

/**
 * 评价标准
 */
public class Rule extends DataSupport {
	private int id;
	private String question;
	private String rule;
	private int ruleName;
	private int ruleType;
}
