/*
 * Runs 200 ms after the fourth option is tapped: it advances to the next question, then re-enables
 * option taps.
 */
package com.tm.me.module.growth.evaluation;

class OptionFourDelayTask implements Runnable {
	final EvaluationFragment fragment;

	OptionFourDelayTask(EvaluationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.goNext();
		fragment.clickEnabled = true;
	}
}
