/*
 * Fields only, with no logic: the adapter sets and reads them directly, and nothing here checks
 * that each view was found, so a missing id leaves that field null.
 */
package com.tm.me.module.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tm.me.widget.RoundProgressBar;

/**
 * Caches a game course row's child views for GameCourseAdapter.
 */
class GameCourseHolder {

	ImageView gameImage;
	ImageView checkedImage;
	ImageView completedProgress;
	ImageView progressCourseImage;
	TextView titleText;
	TextView summaryText;
	TextView propertiesText;
	TextView timesText;
	TextView timeText;
	TextView completeText;
	TextView gameNameText;
	TextView propertyText;
	View newLayout;
	View completedLayout;
	View notCompleteLayout;
	View notCompleteLayout2;
	RoundProgressBar progressBar;

}
