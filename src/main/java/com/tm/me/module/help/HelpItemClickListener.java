/*
 * Turns a tap on a result row into a ValueEvent with code 42 carrying the tapped VHelpItem;
 * HelpResultController.onEvent handles it by opening the detail screen.
 */
package com.tm.me.module.help;

import android.view.View;
import android.widget.AdapterView;

import com.tm.me.event.ValueEvent;

class HelpItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final HelpResultView owner;

    HelpItemClickListener(HelpResultView helpResultView) {

        owner = helpResultView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        owner.postEvent(new ValueEvent(42, owner.items.get(i)));
    }
}
