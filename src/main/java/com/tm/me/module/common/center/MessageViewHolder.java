/*
 * Holds the five child views of one list row, kept in that row's tag.
 */
package com.tm.me.module.common.center;

import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {
	TextView title;
	ImageView avatar;
	TextView content;
	TextView time;
	TextView deleteButton;
}
