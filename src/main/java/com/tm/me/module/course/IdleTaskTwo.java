/*
 * Runnable bound to a WeeklyQuestionController; its run body is empty, so posting it has no
 * effect.
 */
package com.tm.me.module.course;

class IdleTaskTwo implements Runnable {
	
	final WeeklyQuestionController controller;

	IdleTaskTwo(WeeklyQuestionController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void run() {

	}

}
