/*
 * A title bar with left and right buttons and centre text, built from widget_app_title with its
 * views bound to @InjectView fields. Touches landing over the left or right area are taken by the
 * bar and turned into a click on that side's button, so the whole area reacts, not just the
 * button.
 */
package com.tm.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tm.me.R;
import com.tm.ml.ioc.InjectView;

public class AppTitleView extends BaseInjectLayout {

    @InjectView(id = R.id.title_left_area)
    private LinearLayout leftArea;
    @InjectView(id = R.id.title_left_btn)
    private Button leftButton;

    @InjectView(id = R.id.title_center_text)
    private TextView titleView;

    @InjectView(id = R.id.title_right_area)
    private LinearLayout rightArea;
    @InjectView(id = R.id.title_right_btn)
    private Button rightButton;

    public AppTitleView(Context context) {
        super(context);
    }

    public AppTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_app_title;
    }

    @Override
    protected void initContext(Context context) {
        super.initContext(context);
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public Button getRightButton() {
        return rightButton;
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Example: with a bar width of 720 and a right area width of 120, any x from 600 up clicks
        // the right button. The event action is not checked, and returning true keeps later events
        // of the gesture from reaching the children.
        if (ev.getX() <= leftArea.getWidth()) {
            leftButton.performClick();
            return true;
        } else if (ev.getX() >= this.getWidth() - rightArea.getWidth()){
            rightButton.performClick();
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        // Applies to the inner root view from the base class rather than to this layout itself.
        getCustomRootView().setBackgroundResource(resId);
    }

    public void setOnLeftButtonClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setOnRightButtonClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }
}
