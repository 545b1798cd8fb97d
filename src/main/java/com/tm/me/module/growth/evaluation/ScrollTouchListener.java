/*
 * Turns horizontal swipes over the question area into question navigation. It records the down
 * point and the latest move point on the fragment, then compares them on release.
 */
package com.tm.me.module.growth.evaluation;

import android.view.MotionEvent;
import android.view.View;

import com.tm.me.crash.AppLog;

class ScrollTouchListener implements View.OnTouchListener {
	final EvaluationFragment fragment;

	ScrollTouchListener(EvaluationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		AppLog.i("%s", "mScrollArea ");
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			fragment.downX = event.getX();
			fragment.downY = event.getY();
			fragment.moveX = fragment.downX;
			fragment.moveY = fragment.downY;
			break;
		case MotionEvent.ACTION_MOVE:
			// moveX and moveY start at the down point and change on MOVE, so a tap without
			// movement leaves them equal to the down point.
			fragment.moveX = event.getX();
			fragment.moveY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// A rightward swipe goes back, a leftward swipe calls goNext, and vertical drift of
			// 100 px or more cancels both. The next animation plays even when goNext declines to
			// move.
			if (fragment.moveX - fragment.downX > 0
					&& Math.abs(fragment.moveY - fragment.downY) < 100) {
				if (fragment.evaluation != null) {
					if (fragment.index > 0) {
						fragment.index--;
						fragment.showTitle();
						fragment.refreshQuestion(fragment.index);
						fragment.showProgress();
						fragment.showContent();
						fragment.titleText.startAnimation(fragment.prevAnimation);
					}
				}
			} else if (fragment.moveX - fragment.downX < 0
					&& Math.abs(fragment.moveY - fragment.downY) < 100) {
				if (fragment.evaluation != null) {
					fragment.goNext();
					fragment.titleText.startAnimation(fragment.nextAnimation);
				}
			}
			break;
		}
		// Returning true for ACTION_DOWN is what makes Android deliver the later MOVE and UP
		// events to this listener.
		return true;
	}
}
