/*
 * Cached child views of one question row, filled once by WeeklyQuestionAdapter and kept as the
 * row's tag.
 */
package com.tm.me.module.course;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

class QuestionViewHolder {
	
	Button actionButton;
	TextView titleText;
	LinearLayout optionRow;
	RadioButton noRadio;
	RadioButton yesRadio;

}
