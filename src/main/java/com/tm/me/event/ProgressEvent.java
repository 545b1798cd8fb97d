/*
 * Event bean for progress reporting: the constructor fixes name and count, while progress starts
 * at 0 and changes through setProgress.
 */
package com.tm.me.event;

import com.tm.me.base.BaseBean;

public class ProgressEvent extends BaseBean {
	private int progress;
	private String name;
	private int count;

	public ProgressEvent(String name, int count) {
		this.name = name;
		this.count = count;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}
}
