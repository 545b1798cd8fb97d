/*
 * Click handler that posts a ValueEvent with code 11 through the camp fragment, whichever view was
 * clicked.
 */
package com.tm.me.module.growth;

import android.view.View;

import com.tm.me.event.ValueEvent;

class SendEventClickListener implements View.OnClickListener {
    final AttentionCampFragment host;

    SendEventClickListener(AttentionCampFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View view) {
        host.postEvent(new ValueEvent(11));
    }
}
