/*
 * Shows one help article in a WebView under a title bar whose left button goes back and right
 * button opens the drawer. onInit builds the page address from the item's url. When the knowledge
 * source is the local KnowledgeRepository, it loads the bundled asset page named by the url's last
 * path segment. Otherwise it appends the url to a fixed remote host. The loading dialog it shows
 * is dismissed by DetailWebViewClient.
 */
package com.tm.me.module.help;

import android.view.View;
import android.webkit.WebView;

import com.tm.me.R;
import com.tm.me.api.KnowledgeApiProvider;
import com.tm.me.base.BaseController;
import com.tm.me.base.DrawerView;
import com.tm.me.notice.course.KnowledgeRepository;
import com.tm.me.widget.AppTitleView;
import com.tm.me.widget.LoadingDialog;
import com.tm.ml.ioc.InjectView;

public class HelpDetailView extends DrawerView implements View.OnClickListener {
    @InjectView(id = R.id.title_view)
    AppTitleView titleBar;

    @InjectView(id = R.id.detail_webview)
    private WebView webView;

    private VHelpItem item;

    /**
     * A null item is allowed; onInit then loads nothing and shows no loading dialog.
     */
    public HelpDetailView(VHelpItem vHelpItem) {
        item = vHelpItem;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_detail;
    }

    @Override
    public void onClick(View ev) {
        if (ev == titleBar.getLeftButton()) {
            ((BaseController) getActivity()).back();
        } else if (ev == titleBar.getRightButton()) {
            this.openDrawer();
        }
    }

    @Override
    protected void onInit() {
        super.onInit();
        titleBar.getLeftButton().setOnClickListener(this);
        titleBar.getRightButton().setOnClickListener(this);
        titleBar.getTitleView().setText("熊孩子攻略");
        if (item != null && item.url != null) {
            LoadingDialog.getInstance().show(getActivity());
            StringBuffer buffer = new StringBuffer();
            // The local repository serves the pages bundled in the assets
            if (KnowledgeApiProvider.getInstance().getClass() == KnowledgeRepository.class) {
                String[] items = item.url.split("/");
                buffer.append("file:///android_asset/html/help/").append(
                        items[items.length - 1]);
            } else {
                buffer.append("http://content.example").append(item.url);
            }
            webView.loadUrl(buffer.toString());
            // The client is attached just after loadUrl is called; it dismisses the loading dialog
            // on finish or error.
            webView.setWebViewClient(new DetailWebViewClient(this));
        }
    }
}
