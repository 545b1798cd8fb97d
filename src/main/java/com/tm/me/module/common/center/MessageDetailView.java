/*
 * View that injects its title bar and WebView from layout_detail, then in onInit wires the title
 * bar and loads the URL it was built with.
 */
package com.tm.me.module.common.center;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tm.me.R;
import com.tm.me.base.BaseController;
import com.tm.me.base.BaseView;
import com.tm.me.widget.AppTitleView;
import com.tm.ml.ioc.InjectView;

/**
 * Loads the message's URL as given, in the help detail layout.
 */
class MessageDetailView extends BaseView implements View.OnClickListener {

	/**
	 * Filled in by InjectView, so these are used only from onInit onward.
	 */
	@InjectView(id = R.id.title_view)
	AppTitleView titleBar;

	@InjectView(id = R.id.detail_webview)
	WebView webView;

	private final String url;

	MessageDetailView(String url) {
		this.url = url;
	}

	WebView getWebView() {
		return webView;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_detail;
	}

	@Override
	protected void onInit() {
		super.onInit();
		titleBar.getLeftButton().setOnClickListener(this);
		titleBar.getRightButton().setVisibility(View.INVISIBLE);
		titleBar.getTitleView().setText("消息详情");
		// A plain WebViewClient keeps link navigation inside this WebView, which builds the
		// history the controller's back handling uses.
		webView.setWebViewClient(new WebViewClient());
		// Without a url extra the page stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the left title button acts, since the right one is hidden.
		if (v == titleBar.getLeftButton()) {
			((BaseController) getActivity()).back();
		}
	}
}
