/*
 * Hosts the help article screen with no model. It passes the VHelpItem from the "vHelpItem" intent
 * extra to HelpDetailView, and lets the back key step back through the WebView's history before
 * the base controller handles it.
 */
package com.tm.me.module.help;

import android.view.KeyEvent;

import com.tm.me.base.BaseController;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

import java.io.Serializable;

public class HelpDetailController extends BaseController {
    private HelpDetailView view;

    @Override
    public TModel onCreateModel() {
        return null;
    }

    @Override
    public TView onCreateView() {
        Serializable serializableExtra = getIntent().getSerializableExtra("vHelpItem");
        VHelpItem vHelpItem = null;
        // A missing extra leaves the item null; the view accepts that and loads nothing.
        if (serializableExtra != null) {
            vHelpItem = (VHelpItem) serializableExtra;
        }
        view = new HelpDetailView(vHelpItem);
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && view.getWebView() != null
                && view.getWebView().canGoBack()) {
            view.getWebView().goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
