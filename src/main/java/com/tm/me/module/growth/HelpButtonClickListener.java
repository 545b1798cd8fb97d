/*
 * Click handler that forwards the fragment's activity, which must be a BaseController, to
 * HelpController. setReport puts it on the advice button for flagged results, replacing the
 * fragment's own click handling there.
 */
package com.tm.me.module.growth;

import android.view.View;

import com.tm.me.base.BaseController;
import com.tm.me.module.help.HelpController;

class HelpButtonClickListener implements View.OnClickListener {

    final AttentionResultFragment page;

    HelpButtonClickListener(AttentionResultFragment fragment) {
        page = fragment;
    }

    @Override
    public void onClick(View view) {
        ((BaseController) page.getActivity()).forward(HelpController.class);
    }
}
