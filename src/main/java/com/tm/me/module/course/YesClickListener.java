/*
 * Click handler for a question's yes radio: it marks the question at the tagged position as
 * correct and refreshes the list, so both radios redraw.
 */
package com.tm.me.module.course;

import android.view.View;

class YesClickListener implements View.OnClickListener {
	
	final WeeklyQuestionAdapter adapter;

	YesClickListener(WeeklyQuestionAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		this.adapter.fragment.questions.get((Integer) v.getTag()).setCorrect(true);
		this.adapter.notifyDataSetChanged();
	}

}
