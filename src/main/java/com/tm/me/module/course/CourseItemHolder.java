/*
 * Holder for a course row's child views, filled once by CourseItemAdapter when the row is inflated
 * and kept as the row's tag, so recycled rows skip the view lookups.
 */
package com.tm.me.module.course;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CourseItemHolder {
	
	LinearLayout container;
	LinearLayout normalLayout;
	LinearLayout specialLayout;
	ImageView iconLeft;
	ImageView iconRight;
	TextView titleText;
	TextView subtitleText;
	FrameLayout leftFrame;
	FrameLayout rightFrame;
	ImageView statusIcon;
	ImageView arrowIcon;
	TextView scoreText;
	TextView noteText;
	ImageView iconView;
	ImageView progressImage;
	TextView nameText;
	TextView summaryText;
	TextView preparationText;
	TextView weeklyTimesText;
	TextView timeText;
	TextView dimensionLabel;
	TextView materialsLabel;
	
}
