/*
 * A Serializable pair of ints, each defaulting to 0 and set or read without checks. Unlike the
 * beans beside it, it does not extend BaseEntity.
 */
package com.tm.me.request;

import java.io.Serializable;

public class HWeeklyReport implements Serializable {
      private int firstValue;
      private int secondValue;
	public int getFirstValue() {
		return firstValue;
	}
	public void setFirstValue(int firstValue) {
		this.firstValue = firstValue;
	}
	public int getSecondValue() {
		return secondValue;
	}
	public void setSecondValue(int secondValue) {
		this.secondValue = secondValue;
	}
}
