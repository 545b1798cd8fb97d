/*
 * Runs 200 ms after the third option is tapped: it advances to the next question, then re-enables
 * option taps.
 */
package com.tm.me.module.growth.evaluation;

class OptionThreeDelayTask implements Runnable {
	final EvaluationFragment fragment;

	OptionThreeDelayTask(EvaluationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.goNext();
		fragment.clickEnabled = true;
	}
}
