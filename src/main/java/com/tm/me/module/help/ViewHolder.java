/*
 * Holds one result row's child views, stored as the row's tag by HelpItemAdapter to skip repeated
 * lookups.
 */
package com.tm.me.module.help;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
    TextView summaryText;
    ImageView rankIcon;
    ImageView badgeView;
    LinearLayout rowBackground;
    TextView titleText;
}
