/*
 * Posts event 37 carrying the id of the first story in the list it was given, read at click time.
 * showEverydayStories attaches it once at least one story exists.
 */
package com.tm.me.module.course;

import android.view.View;

import com.tm.me.event.ValueEvent;
import com.tm.me.request.HEverydayListStroy;

import java.util.List;

class FirstStoryClickListener implements View.OnClickListener {

	final EverydayFragment fragment;
	private final List stories;
	
	
	FirstStoryClickListener(EverydayFragment fragment,List stories)
	{
		this.fragment=fragment;
		this.stories=stories;
	}

	@Override
	public void onClick(View arg0) {
		// The raw list element is cast to HEverydayListStroy; an empty list or another element
		// type throws here.
		Integer id= ((HEverydayListStroy)stories.get(0)).getId();
		
		fragment.postEvent(new ValueEvent(
				37,
				id));
	}
}
