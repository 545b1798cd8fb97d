/*
 * Base activity that pairs itself with a TView and a TModel built by its subclass. onCreate runs
 * onInit, builds the view and lets it set the content and inject its fields, then builds the model
 * and finally calls onInitComplete. onDestroy releases the view before the model, and helpers
 * cover navigation, results and delayed UI work.
 */
package com.tm.ml.mvc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.Timer;
import java.util.TimerTask;

public abstract class TController extends FragmentActivity {

    private TView mView;
    private TModel mModel;


    public TModel getModel() {
        return mModel;
    }

    public void forward(Class<? extends Activity> activity) {
        forward(activity, new Intent());
    }


    public void forward(Class<? extends Activity> activity, Intent intent) {
        // A null intent falls back to a fresh empty one.
        if (intent == null) {
            forward(activity);
        } else {
            intent.setClass(this, activity);
            startActivity(intent);
        }
    }


    public void back() {
        close();
    }

    public void close() {
        finish();
    }

    public void confirm() {
        setResult(RESULT_OK);
        back();
    }

    public void confirm(Intent data) {
        setResult(RESULT_OK, data);
        close();
    }

    protected abstract void onInitComplete();

    protected void onInit() {

    }

    public abstract TView onCreateView();

    public abstract TModel onCreateModel();

    public TView getView() {
        return mView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInit();
        mView = onCreateView();
        // onCreateView may return null, in which case no layout is set here and getView stays
        // null.
        if (mView != null) {
            mView.initView(this);
        }
        mModel =  onCreateModel();
        onInitComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mView != null) {
            mView.onDestrory();
        }

        if (mModel != null) {
            mModel.onDestrory();
        }
    }


    public void runOnUiThread(final Runnable action, long delay) {
        // Each call starts its own one-shot timer thread; cancelling it inside the task lets that
        // thread end once the action is posted. Negative delays are clamped to 0 because Timer
        // rejects them.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                runOnUiThread(action);
            }
        }, Math.max(0, delay));
    }

}
