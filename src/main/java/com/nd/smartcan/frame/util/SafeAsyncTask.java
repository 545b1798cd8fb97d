/*
 * Subclasses implement call. execute runs call on the chosen executor and posts to the main looper
 * either onSuccess with the result or onException with any Exception it throws. Both hooks do
 * nothing unless overridden.
 */
package com.nd.smartcan.frame.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs call() on an executor (a shared background pool by default) and posts onSuccess or
 * onException to the main looper.
 */
public abstract class SafeAsyncTask<ResultT> implements Callable<ResultT> {

    /**
     * Shared by every task that does not set its own executor, so at most five of them run at
     * once.
     */
    private static final ExecutorService DEFAULT_EXECUTOR = Executors.newFixedThreadPool(5);

    private Executor mExecutor = DEFAULT_EXECUTOR;

    /**
     * Takes effect only if called before execute; returns this so calls can be chained.
     */
    public SafeAsyncTask<ResultT> executor(Executor executor) {
        mExecutor = executor;
        return this;
    }

    public void execute() {
        // Created on the calling thread but bound to the main looper, so execute can be called
        // from any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final ResultT result = call();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onException(e);
                        }
                    });
                }
            }
        });
    }

    protected void onSuccess(ResultT result) {
    }

    protected void onException(Exception e) {
    }
}
