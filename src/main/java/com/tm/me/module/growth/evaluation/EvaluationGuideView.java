/*
 * Guide page view that inflates evaluation_guide_fragment and lets its controller set the text in
 * the title field. A tap on the start button becomes a ValueEvent with code 13, which
 * EvaluationGuideController handles.
 */
package com.tm.me.module.growth.evaluation;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.me.base.BaseView;
import com.tm.me.event.ValueEvent;
import com.tm.ml.ioc.InjectView;

@Deprecated
public class EvaluationGuideView extends BaseView implements View.OnClickListener {
    @InjectView(id = R.id.startButton)
    private Button startButton;

    @InjectView(id = R.id.guideTitleText)
    private TextView titleText;

    @Override
    public int getLayoutId() {
        return R.layout.evaluation_guide_fragment;
    }

    @Override
    public void onClick(View v) {

        // Only the start button is given this listener, so this check is the sole path that posts
        // the event.
        if (v == startButton) {
            postEvent(new ValueEvent(13, null));
        }
    }

    @Override
    protected void onInit() {
        super.onInit();

        startButton.setOnClickListener(this);
    }

    public void setGuideText(String text) {
        titleText.setText(text);
    }
}
