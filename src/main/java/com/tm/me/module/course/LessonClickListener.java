/*
 * Click handler shared by every lesson tab. It highlights the clicked tab, stores its index in the
 * fragment's selectedLesson and posts event 36 with that index.
 */
package com.tm.me.module.course;

import android.view.View;

import com.tm.me.event.ValueEvent;

public class LessonClickListener implements View.OnClickListener {

	final EverydayFragment fragment;
	public LessonClickListener(EverydayFragment fragment)
	{
		this.fragment=fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.highlightLesson(v);	
		// The index is looked up at click time; a tab no longer in the container gives -1.
		this.fragment.selectedLesson = fragment.lessonContainer.indexOfChild(v);
		fragment.postEvent(new ValueEvent(
				36, fragment.selectedLesson));
	}
}
