/*
 * Touch handler on a question's option row. It records the finger's down position, and on up it
 * treats the gesture as a tap only if the finger moved less than 45 dp both across and down.
 */
package com.tm.me.module.course;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import com.tm.me.R;

class OptionTouchListener implements View.OnTouchListener {
	
	final WeeklyQuestionAdapter adapter;
	float downX = 0;
	float downY = 0;

	OptionTouchListener(WeeklyQuestionAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	// A tap on the row's left or right side clicks the radio button on that side
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.downX = event.getX();
			this.downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (Math.abs(event.getX() - this.downX) < 45 * this.adapter.fragment.metrics.density) {
				if (Math.abs(event.getY() - this.downY) < 45 * this.adapter.fragment.metrics.density) {
					RadioButton noRadio = (RadioButton) v.findViewById(R.id.noRadio);
					RadioButton yesRadio = (RadioButton) v.findViewById(R.id.yesRadio);
					// The left zone is the left padding plus the no radio's width. The right zone
					// starts 45 dp before the yes radio: with a 300 px row, a 40 px yes radio, no
					// padding and density 2, any lift past 170 px clicks yes. A lift between the
					// zones does nothing.
					if (event.getX() < v.getPaddingLeft() + noRadio.getWidth()) {
						noRadio.performClick();
					} else if (event.getX() > v.getWidth() - yesRadio.getWidth() - v.getPaddingRight() - 45 * this.adapter.fragment.metrics.density) {
						yesRadio.performClick();
					}
				}
			}
		}
		// Returning true consumes every event, moves and cancels included, so the row's own touch
		// handling never receives them.
		return true;
	}

}
