/*
 * Drives the startup screen. onInitComplete starts the model's check, whose answer goes through
 * LoginCheckCallback and StartupCheckCallback to either the update dialog or enterMain, and it may
 * also start a MessageLoadThread. enterMain sets up the user and then starts InitThread, which
 * forwards to the main screen. An EnabledEvent chooses between the update screen and enterMain.
 */
package com.tm.me.module.boot;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;

import com.tm.me.base.BaseController;
import com.tm.me.event.EnabledEvent;
import com.tm.me.module.common.UpdateController;
import com.tm.ml.mvc.TModel;
import com.tm.ml.mvc.TView;

public class StartupController extends BaseController {
    StartupModel model;
    UpdateFragment view;
    private long startTime = 0;

    private void loadMessages() {
        // The acceptMesg preference defaults to true, so messages load unless false was stored.
        if (getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("acceptMesg", true)) {
            new MessageLoadThread(this).start();
        }
    }

    private void initModel() {
        model.checkLogin(new StartupCheckCallback(this));
    }

    final void enterMain() {
        model.initUser();
        // A delay of 0 runs startInitThread on a later turn of the calling thread's Looper instead
        // of inline; new Handler() requires that thread to have a Looper.
        new Handler().postDelayed(new StartupLaunchRunnable(this), 0);
    }

    public void startInitThread() {
        new InitThread(this).start();
    }

    @Override
    public TModel onCreateModel() {
        model = new StartupModel(this);
        return model;
    }

    @Override
    public TView onCreateView() {
        view = new UpdateFragment();
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports every key, back included, as handled.
        return true;
    }

    public void onEvent(EnabledEvent event) {
        boolean enabled = event.getEnabled();
        if (enabled) {
            forward(UpdateController.class);
        } else {
            enterMain();
        }
    }

    @Override
    protected void onInitComplete() {
        super.onInitComplete();
        startTime = System.currentTimeMillis();
        initModel();
        loadMessages();
    }
}
