/*
 * Item click handler for the course list that posts a value event with code 29, carrying the
 * course at the clicked position in the host's courses list.
 */
package com.tm.me.module.course;

import android.view.View;
import android.widget.AdapterView;

import com.tm.me.event.ValueEvent;

class LessonItemClickListener implements AdapterView.OnItemClickListener {
	
	final CourseListFragment host;

	LessonItemClickListener(CourseListFragment host) {
		super();
		this.host = host;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.host.postEvent(new ValueEvent(29, this.host.courses.get(position)));
	}

}
