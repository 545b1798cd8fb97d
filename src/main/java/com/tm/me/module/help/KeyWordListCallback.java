/*
 * Converts the API's keyword list into KeyWord objects, copying id and word, then passes them to
 * the wrapped callback. A null or empty input is passed on as null rather than as an empty list,
 * and HelpView.populateKeywords treats that as nothing to add.
 */
package com.tm.me.module.help;

import com.tm.me.module.common.ResultCallback;
import com.tm.me.request.HKnowledgeKeyWord;

import java.util.ArrayList;
import java.util.List;

class KeyWordListCallback implements ResultCallback<List<HKnowledgeKeyWord>> {
    private final ResultCallback callback;
    final HelpModel model;

    KeyWordListCallback(HelpModel helpModel, ResultCallback r) {
        model = helpModel;
        callback = r;
    }

    @Override
    public void onResult(List<HKnowledgeKeyWord> list) {
        Object obj = null;
        if (list != null && list.size() > 0) {
            obj = new ArrayList();
            for (HKnowledgeKeyWord hKnowledgeKeyWord : list) {
                KeyWord word = new KeyWord();
                ((KeyWord) word).id = hKnowledgeKeyWord.getId();
                ((KeyWord) word).word = hKnowledgeKeyWord.getWord();
                ((List) obj).add(word);
            }

        }
        callback.onResult(obj);
    }
}
