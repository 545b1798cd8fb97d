/*
 * Controller without a model whose view gets the url extra when it is created.
 */
package com.tm.me.module.common.center;

import android.view.KeyEvent;

import com.tm.me.base.BaseController;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

/**
 * Shows a message's page (extra "url"); back steps through the page history first.
 */
public class MessageDetailController extends BaseController {

	private MessageDetailView view;

	@Override
	public TModel onCreateModel() {
		return null;
	}

	@Override
	public TView onCreateView() {
		view = new MessageDetailView(getIntent().getStringExtra("url"));
		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the WebView has history, back goes to the previous page; only without history does
		// the default back handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK && view.getWebView().canGoBack()) {
			view.getWebView().goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
