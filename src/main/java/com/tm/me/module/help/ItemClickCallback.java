/*
 * Callback for a keyword-id lookup; it opens the result screen through HelpController.openResult
 * whether the flag is true or false.
 */
package com.tm.me.module.help;

import com.tm.me.module.common.ResultCallback;

class ItemClickCallback implements ResultCallback<Boolean> {
    final HelpController controller;

    ItemClickCallback(HelpController helpController) {
        controller = helpController;
    }

    @Override
    public void onResult(Boolean flag) {
        if (flag.booleanValue()) controller.openResult();
        else controller.openResult();
    }
}
