package com.tm.me.module.help;

import com.tm.me.module.common.ResultCallback;
import com.tm.me.request.HKnowledge;

/**
 * Reports true for every detail result, including null; the detail itself is not used here.
 */
class KnowledgeCallback implements ResultCallback<HKnowledge> {
    final HelpModel model;
    private final ResultCallback callback;

    KnowledgeCallback(HelpModel helpModel, ResultCallback r) {
        model = helpModel;
        callback = r;
    }

    @Override
    public void onResult(HKnowledge knowledge) {
        callback.onResult(Boolean.valueOf(true));
    }
}
