/*
 * Thin model over the shared KnowledgeApi for the help home screen. Each method starts one request
 * and wraps the caller's callback in an adapter: KeyWordListCallback converts keywords, and
 * KeywordSearchCallback reduces search and id lookups to a true flag.
 */
package com.tm.me.module.help;

import android.content.Context;

import com.tm.me.api.KnowledgeApiProvider;
import com.tm.me.base.BaseModel;
import com.tm.me.module.common.ResultCallback;

import java.util.List;

public class HelpModel extends BaseModel {
    private Context context;

    public HelpModel(Context c) {
        context = c;
    }

    public void submitKnowledgeById(int keywordId, ResultCallback<Boolean> callback) {
        // The chip's keyword id selects its points, which the result screen then lists.
        KnowledgeApiProvider.getInstance().loadKnowledgeList(keywordId, new KeywordSearchCallback(this, callback));
    }

    public void loadKeyWords(ResultCallback<List<KeyWord>> callback) {
        KnowledgeApiProvider.getInstance().loadKeyWords(new KeyWordListCallback(this, callback));
    }

    public void searchKnowledge(String keyword, ResultCallback<Boolean> callback) {
        KnowledgeApiProvider.getInstance().searchKnowledge(keyword, new KeywordSearchCallback(this, callback));
    }
}
