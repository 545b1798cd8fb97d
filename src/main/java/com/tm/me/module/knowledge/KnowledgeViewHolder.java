/*
 * Holds one list row's text views, stored as the row's tag for reuse.
 */
package com.tm.me.module.knowledge;

import android.widget.TextView;

class KnowledgeViewHolder {
	TextView tagText;
	TextView titleText;
	TextView summaryText;
}
