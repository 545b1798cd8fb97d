package com.tm.me.module.help;

import android.content.Context;

import com.tm.me.api.KnowledgeApiProvider;
import com.tm.me.base.BaseModel;
import com.tm.me.module.common.ResultCallback;

import java.util.List;

/**
 * Forwards help requests to KnowledgeApiProvider, adapting raw results for the controller's
 * callbacks.
 */
public class HelpModel extends BaseModel {
    private Context context;

    public HelpModel(Context c) {
        context = c;
    }

    public void submitKnowledgeById(int i, ResultCallback<Boolean> flag) {
        // The chip's keyword id selects its points, which the result screen then lists.
        KnowledgeApiProvider.getInstance().loadKnowledgeList(i, new KeywordSearchCallback(this, flag));
    }

    public void loadKeyWords(ResultCallback<List<KeyWord>> list) {
        KnowledgeApiProvider.getInstance().loadKeyWords(new KeyWordListCallback(this, list));
    }

    public void searchKnowledge(String s, ResultCallback<Boolean> flag) {
        // KeywordSearchCallback always reports true, whatever the search returns.
        KnowledgeApiProvider.getInstance().searchKnowledge(s, new KeywordSearchCallback(this, flag));
    }
}
