/*
 * Receives the loaded keyword list and hands it to the controller's view to build the keyword
 * chips; a null or empty list adds none.
 */
package com.tm.me.module.help;

import com.tm.me.module.common.ResultCallback;

import java.util.List;

class HelpListCallback implements ResultCallback<List<KeyWord>> {
    final HelpController controller;

    HelpListCallback(HelpController helpController) {
        controller = helpController;
    }

    @Override
    public void onResult(List<KeyWord> list) {
        controller.view.populateKeywords(list);
    }
}
