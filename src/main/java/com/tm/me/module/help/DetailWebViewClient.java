/*
 * Takes down the shared loading dialog that HelpDetailView.onInit shows, both when the help page
 * finishes loading and when it fails, then keeps the default WebViewClient handling.
 */
package com.tm.me.module.help;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tm.me.widget.LoadingDialog;

class DetailWebViewClient extends WebViewClient {
    final HelpDetailView view;

    DetailWebViewClient(HelpDetailView helpdetailview) {
        view = helpdetailview;
    }

    @Override
    public void onPageFinished(WebView webview, String s) {
        LoadingDialog.getInstance().dismiss();
        super.onPageFinished(webview, s);
    }

    @Override
    public void onReceivedError(WebView webview, int errcode, String desc, String url) {
        // On an error onPageFinished may not be the only callback, so dismissing here too keeps
        // the dialog from staying on screen after a failed load.
        LoadingDialog.getInstance().dismiss();
        super.onReceivedError(webview, errcode, desc, url);
    }
}
