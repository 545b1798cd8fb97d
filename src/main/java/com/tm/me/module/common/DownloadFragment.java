/*
 * Shows a progress widget titled for downloading the install package. Callers pass progress
 * through setProgress, which forwards each value to the widget.
 */
package com.tm.me.module.common;

import com.tm.me.R;
import com.tm.me.base.BaseView;
import com.tm.me.widget.ProgressView;
import com.tm.ml.ioc.InjectView;

public class DownloadFragment extends BaseView {
    @InjectView(id = R.id.progressView)
    private ProgressView progressView;

    /**
     * The value is forwarded unchanged, with no range check here.
     */
    public void setProgress(float value) {
        this.progressView.setProgress(value);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_update;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // The title is set in onInit because progressView is only injected by then.
        this.progressView.setTitle("下载安装包");
    }
}
