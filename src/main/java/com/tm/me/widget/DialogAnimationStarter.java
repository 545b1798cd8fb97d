/*
 * Runnable that finds the view with id animation in a dialog window and starts the
 * AnimationDrawable used as its background; LoadingDialog posts it after the dialog is shown.
 */
package com.tm.me.widget;

import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.widget.ImageView;

import com.tm.me.R;

class DialogAnimationStarter implements Runnable {
    private final Window window;

    DialogAnimationStarter(Window window)
    {
        this.window = window;
    }

    public void run() {
        ImageView imageView = (ImageView) this.window.findViewById(R.id.animation);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }
}
