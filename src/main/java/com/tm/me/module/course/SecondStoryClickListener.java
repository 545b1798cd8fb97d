/*
 * Posts event 37 carrying the id of the second story in the list it was given, read at click time.
 */
package com.tm.me.module.course;

import android.view.View;

import com.tm.me.event.ValueEvent;
import com.tm.me.request.HEverydayListStroy;

import java.util.List;

class SecondStoryClickListener implements View.OnClickListener {

	final EverydayFragment fragment;
	private final List stories;
	SecondStoryClickListener(EverydayFragment fragment,List stories)
	{
		this.fragment=fragment;
		this.stories=stories;
	}

	@Override
	public void onClick(View arg0) {
		// The list must hold at least two entries; showEverydayStories attaches this listener only
		// when a second story exists.
		Integer id= ((HEverydayListStroy)stories.get(1)).getId();
		
		fragment.postEvent(new ValueEvent(
				37,
				id));
	}
}
