/*
 * Runs 200 ms after the second option is tapped: it advances to the next question, then re-enables
 * option taps.
 */
package com.tm.me.module.growth.evaluation;

class OptionTwoDelayTask implements Runnable {
	final EvaluationFragment fragment;

	OptionTwoDelayTask(EvaluationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.goNext();
		fragment.clickEnabled = true;
	}
}
