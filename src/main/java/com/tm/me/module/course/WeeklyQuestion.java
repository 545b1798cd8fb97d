/*
 * One yes/no question: its text, and whether it is answered yes, which the adapter shows as the
 * checked radio.
 */
package com.tm.me.module.course;

public class WeeklyQuestion {
	
	private String content;
	private boolean correct;
	
	public String getContent() {
		return this.content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setCorrect(boolean correct) {
		this.correct = correct;
	}
	
	public boolean isCorrect() {
		return this.correct;
	}

}
