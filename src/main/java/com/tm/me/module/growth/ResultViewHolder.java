/*
 * Caches the child views of one result row, so ResultAdapter looks them up once at inflation and
 * then reuses them through the row's tag.
 */
package com.tm.me.module.growth;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ResultViewHolder {
	    ImageView arrowIcon;
	    LinearLayout container;
	    RelativeLayout hintContainer;
	    TextView hintView;
	    ImageView leftIcon;
	    ImageView statusIcon;
	    TextView titleView;
	    TextView valueView;
	
	    ResultViewHolder() {
	    }
}
