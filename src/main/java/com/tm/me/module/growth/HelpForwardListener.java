/*
 * Click handler that forwards the camp fragment's activity, which must be a BaseController, to
 * HelpController, whichever view was clicked.
 */
package com.tm.me.module.growth;

import android.view.View;

import com.tm.me.base.BaseController;
import com.tm.me.module.help.HelpController;

class HelpForwardListener implements View.OnClickListener {
    final AttentionCampFragment host;

    HelpForwardListener(AttentionCampFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View view) {
        ((BaseController) host.getActivity()).forward(HelpController.class);
    }
}
