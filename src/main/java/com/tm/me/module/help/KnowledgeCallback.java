package com.tm.me.module.help;

import com.tm.me.module.common.ResultCallback;
import com.tm.me.request.HKnowledge;

import java.util.List;

/**
 * Reports true for every detail result, including null or empty lists; the list itself is not used
 * here.
 */
class KnowledgeCallback implements ResultCallback<List<HKnowledge>> {
    final HelpModel model;
    private final ResultCallback callback;

    KnowledgeCallback(HelpModel helpModel, ResultCallback r) {
        model = helpModel;
        callback = r;
    }

    @Override
    public void onResult(List<HKnowledge> list) {
        callback.onResult(Boolean.valueOf(true));
    }
}
