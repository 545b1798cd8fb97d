/*
 * Caches the title view of one game row for reuse.
 */
package com.tm.me.module.game;

import android.widget.TextView;

class ViewHolder {
    TextView title;
}
