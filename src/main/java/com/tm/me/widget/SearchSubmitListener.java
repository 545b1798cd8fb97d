/*
 * Handles editor actions for a SearchView's text field. On the search action it passes the
 * untrimmed text to the view's eventListener, but only when the trimmed text is non-empty and a
 * listener exists. It then hides the keyboard and returns true. Other actions return false so
 * default handling continues.
 */
package com.tm.me.widget;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchSubmitListener implements TextView.OnEditorActionListener {
    final SearchView searchView;

    SearchSubmitListener(SearchView searchView)
    {
        this.searchView = searchView;
    }

    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
    {
        boolean retValue = false;

        // 3 = IME_ACTION_SEARCH
        if (actionId == 3) {
            if ((!textView.getText().toString().trim().equals("")) &&
                    (this.searchView.eventListener != null)) {
                this.searchView.eventListener.onSearch(textView.getText().toString());
            }

            this.searchView.hideKeyboard();

            retValue = true;
        }

        return retValue;
    }
}
