/*
 * Cached icon, name and detail views of one recycled lesson row.
 */
package com.tm.me.module.course;

import android.widget.ImageView;
import android.widget.TextView;

class LessonItemHolder {
	
	ImageView iconView;
	TextView nameText;
	TextView detailText;

}
