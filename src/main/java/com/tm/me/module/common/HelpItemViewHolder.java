/*
 * Caches one list row's title and divider views so they are looked up only once.
 */
package com.tm.me.module.common;

import android.widget.LinearLayout;
import android.widget.TextView;

class HelpItemViewHolder {
    TextView titleText;
    LinearLayout divider;
}
