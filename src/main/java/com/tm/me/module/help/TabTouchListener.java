/*
 * Handles touches on the three help tabs, which carry their index as an Integer tag set in
 * HelpView.onInit. On a press, tab 0 is shown pressed, and tabs 1 and 2 open the coming-soon
 * dialog.
 */
package com.tm.me.module.help;

import android.view.MotionEvent;
import android.view.View;

class TabTouchListener implements android.view.View.OnTouchListener {
    final HelpView view;

    TabTouchListener(HelpView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionevent) {
        // Other actions than ACTION_DOWN do nothing but are still consumed.
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            switch ((Integer) v.getTag()) {
            case 0:
                v.setPressed(true);
                break;

            case 1:
                view.showDialog("敬请期待", "正在建设中...");
                break;

            case 2:
                view.showDialog("敬请期待", "正在建设中...");
                break;

            default:
                break;
            }

        }
        return true;
    }
}
