/*
 * A BaseInjectLayout holding a search field and a button. After the superclass inflates and
 * injects the layout, initContext attaches a SearchSubmitListener and a SearchTextWatcher, each
 * given this view, and release later removes the watcher again.
 */
package com.tm.me.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tm.me.R;
import com.tm.ml.ioc.InjectView;

/**
 *
 * 搜索界面
 *
 */
public class SearchView extends BaseInjectLayout {
    SearchCallback eventListener;

    @InjectView(id = R.id.lay_search_view)
    View searchContainer;

    @InjectView(id = R.id.search_input)
    EditText searchInput;

    @InjectView(id = R.id.search_btn)
    private Button searchBtn;
  
    private TextWatcher textWatcher;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_search_view;
    }

    @Override
    protected void initContext(Context context) {
        // Must come first, since the injected searchInput stays null until the superclass call
        // returns.
        super.initContext(context);
        searchInput.setOnEditorActionListener(new SearchSubmitListener(this));
        textWatcher = new SearchTextWatcher(this);
        // The watcher is kept in a field so release can remove this same instance.
        searchInput.addTextChangedListener(textWatcher);
    }

    @Override
    public void release() {
        super.release();
        searchInput.removeTextChangedListener(textWatcher);
    }

    public Button getSearchBtn() {
        return searchBtn;
    }

    public EditText getSearchInput() {
        return searchInput;
    }

    public void setOnSearchEventListener(SearchCallback eventListener) {
        this.eventListener = eventListener;
    }

    public void setSearchBtn(Button searchBtn) {
        this.searchBtn = searchBtn;
    }

    /**
     * Only swaps the field; the listeners stay on the previous EditText, and release then removes
     * the watcher from the new one.
     */
    public void setSearchInput(EditText searchInput) {
        this.searchInput = searchInput;
    }

}
