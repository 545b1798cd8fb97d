/*
 * Runs a TimerTask after a delay, once or periodically. A java.util.Timer thread posts a message
 * carrying the current mTask to a shared static Handler, and the handler runs the task on its own
 * thread. The task is read each time the timer fires, so setOnTaskListener swaps the work of a
 * running timer; cancel stops further firings.
 */
package com.tm.ml.utils;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class TTimer {
	private static final int WHAT_MESSAGE = 1000;
	private Timer mTimer ;
	
	TimerTask mTask ;
	
	
	/**
	 * The Handler is created with no Looper argument, so it binds to the looper of the thread that
	 * first loads this class.
	 */
	static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_MESSAGE:
				TimerTask task = (TimerTask) msg.obj;
				
				// A null task is logged and skipped; the public one-shot constructor leaves mTask
				// null until setOnTaskListener is called.
				if(task == null){
					TLog.e("no task to excute");
					return;
				}
				task.run();
				break;

			default:
				break;
			}
		}
	};
	
	
	public TTimer(long delay, long period) {
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = WHAT_MESSAGE;
				// mTask is read when the timer fires; schedule(delay, period, task) assigns it
				// only after scheduling, so an early firing may carry null.
				msg.obj = mTask;
				mHandler.sendMessage(msg);
			}
		}, delay,period);
		
	}
	
	public TTimer(long delay)
	{
		this(delay, (TimerTask) null);
	}
	
	private TTimer(long delay, TimerTask task)
	{
		mTask = task;
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = WHAT_MESSAGE;
				msg.obj = mTask;
				mHandler.sendMessage(msg);
				// Cancelling after the single post lets the one-shot timer's thread finish.
				mTimer.cancel();
			}
		}, delay);
	}
	
	public static TTimer schedule(long delay,long period,TimerTask task){
		TTimer timer = new TTimer(delay, period);
		timer.mTask = task;
		return timer;
	}
	
	
	/**
	 * 定时作业接口
	 */
	public static TTimer schedule(long delay,TimerTask task){
		TTimer timer = new TTimer(delay, task);
		timer.mTask = task;
		return timer;
	}
	
	public void cancel()
	{
		if(mTimer != null){
			mTimer.cancel();
			// purge removes cancelled tasks from the timer's queue.
			mTimer.purge();
		}
	}
	
	public void setOnTaskListener(TimerTask task){
		this.mTask = task;
	}
	
	
	
	
	
}
