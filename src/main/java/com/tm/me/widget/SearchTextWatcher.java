/*
 * Text watcher tied to a SearchView; it implements all three TextWatcher callbacks with empty
 * bodies, and its only state is the SearchView passed in at construction.
 */
package com.tm.me.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索框输入监听: 搜索由 SearchSubmitListener 发起, 输入时不做处理
 */
class SearchTextWatcher implements TextWatcher {
    final SearchView searchView;

    SearchTextWatcher(SearchView searchView)
    {
        this.searchView = searchView;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    public void afterTextChanged(Editable s)
    {
    }
}
