/*
 * Handles taps on the game list. When the row's `checkedMap` value is false and the course matches
 * one of three known games by both game id and name, it posts a `ValueEvent` with that game's
 * fixed code and the course. Unlike the adapter's icon choice, which accepts the id or the name,
 * both must match here. Any other row does nothing.
 */
package com.tm.me.module.course;

import android.view.View;
import android.widget.AdapterView;

import com.tm.me.event.ValueEvent;

class GameCourseClickListener implements AdapterView.OnItemClickListener {
	final CourseGameFragment owner;

	GameCourseClickListener(CourseGameFragment courseGameFragment) {
		owner = courseGameFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Looks up the tapped position in the map, which the fragment fills only for positions 0
		// to 2.
		if (owner.checkedMap.get(position) == false) {
			if (owner.courses.get(position).getGameId() == 1 && owner.courses.get(position).getName().equals("小猪吃饭团")) {
				owner.postEvent(new ValueEvent(49, owner.courses.get(position)));
			}
			else if (owner.courses.get(position).getGameId() == 2 && owner.courses.get(position).getName().equals("热带雨林")) {
				owner.postEvent(new ValueEvent(50, owner.courses.get(position)));
			}
			else if (owner.courses.get(position).getGameId() == 3 && owner.courses.get(position).getName().equals("小当家")) {
				owner.postEvent(new ValueEvent(47, owner.courses.get(position)));
			}
		}
	}

}
