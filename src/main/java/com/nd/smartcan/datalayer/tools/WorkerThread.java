/*
 * Named background job loops. Callers get a WorkerThread by name from a registry held by a static
 * controller instance, configure its job entry, intervals and conditions, then call startThread.
 * notifyNewJob queues a param map in mWaitingJob and wakes the loop. run moves waiting jobs into
 * mPenddingJob, passes each to mAction (falling back to mDefaultParam when none are queued), then
 * waits on mWaitJob for the foreground or background interval. shutdown ends the loop, runs the
 * completion action and drops the name from the registry.
 */
package com.nd.smartcan.datalayer.tools;

import com.nd.smartcan.datalayer.interfaces.IActionInterface;
import com.nd.utilities.language.StringUtils;
import com.nd.utilities.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 提供队列处理机制，用以操作线程的处理
 *
 */
public class WorkerThread extends Thread {
	/**
	 * This controller instance is never started; it only owns mThreadMap for workerWithName,
	 * removeThread and appToForeground.
	 */
	private static WorkerThread mControllerInstance;
	private boolean mShutDown = false;
	/**
	 * mSyncLock covers one loop pass and the wait condition. mJobLock covers only the mWaitingJob
	 * handoff, so producers can queue jobs while a job is running.
	 */
	final Lock mSyncLock = new ReentrantLock();
	final Lock mJobLock = new ReentrantLock();
	final Condition mWaitJob = mSyncLock.newCondition();
	/**工作线程名称*/
	private String name;

	/** 任务处理回调 */
	private IActionInterface mAction;
	/** 任务处理完成回调 */
	private IActionInterface mCompletionAction;

	/** 正在等待处理的任务队列 */
	final Vector<Map<String, Object>> mPenddingJob = new Vector<Map<String, Object>>();
	/** 未处理任务队列 */
	Vector<Map<String, Object>> mWaitingJob = new Vector<Map<String, Object>>();
	/**默认等待任务处理参数*/
	Map<String, Object> mDefaultParam;
	/**上下文参数,在定义等待任务队列和默认参数如果使用上下文依赖项，在上下文发生改变后需要重新装载模块*/
	Map<String, Object> mContextParam;

	/**任务处理的时间间隔*/
	int mTimeInterval;
	/**任务处理在后台时的时间间隔*/
	int mTimeIntervalBackground;
	/**线程处理是否需要暂停 */
	boolean mPause = false;
	/**处理完成是否退出线程*/
	private boolean mQuitOnFinished = false;
	/**在工作前是否需要检查网络状态*/
	boolean mNeedNetWork;
	/**在工作前是否需要检查sdcard状态*/
	boolean mNeedSdCard;
	/**已有的工作线程*/
	private Map<String,WorkerThread> mThreadMap;

	public WorkerThread() {
	}

	@Override
	public void run() {

		// Each pass checks shutdown, takes mSyncLock, checks the conditions, drains jobs, picks an
		// interval, waits, then unlocks.
		while (true) {
			if (mShutDown) {
				return;
			}

			boolean bContinue = false;

			mSyncLock.lock();

			// Missing network, missing storage and pause each skip only the job step; the thread
			// still waits its interval and retries on the next pass.
			if (this.mNeedNetWork) {
				if (!SdkEnvironment.isNetworkAvailable()) {
					bContinue = true;
					Logger.i(getClass(), "network not available, wait ");
				}
			}

			if (this.mNeedSdCard) {
				if (!SdkEnvironment.isSdcardExist()) {
					bContinue = true;
					Logger.i(getClass(), "sdcard not available, wait ");
				}
			}

			if (this.mPause) {
				bContinue = true;
			}

			if (!bContinue) {
				Object pendingReturn = null;
				Map<String, Object> parameter = this.getPendingJob();
				// With no queued jobs, the default param runs once per pass, so a worker with a
				// default param and an interval polls periodically.
				if(parameter==null){
					parameter = mDefaultParam;
				}
				// All queued jobs are drained before waiting; a pause set during a job stops the
				// drain after that job and leaves the rest queued.
				while (parameter != null) {
					pendingReturn = this.mAction.doAction(parameter);

					if (this.mPause) {
						break;
					}
					parameter = this.getPendingJob();
				}

				// Only the last job's return is checked. For example, if job A returns TRUE and
				// job B then returns null, the worker keeps running.
				if (this.mQuitOnFinished && pendingReturn != null) {
					Logger.d(getClass(), "quitOnFinished");
					// 资源释放
					this.shutdown();
					// The lock is reentrant, so shutdown's own notifyNewJob can take it; this
					// unlock releases the hold taken at the top of the pass before returning.
					this.mSyncLock.unlock();
					return;
				}
			}
			// An unset background interval becomes 60 times the foreground one, so 30 s in the
			// foreground gives 1800 s in the background.
			if (this.mTimeIntervalBackground == 0) {
				this.mTimeIntervalBackground = this.mTimeInterval * 60;
			}

			int timeInterval =0;
			if (!SdkEnvironment.isAppOnForeground()) {
				timeInterval = this.mTimeIntervalBackground;
			} else {
				timeInterval = this.mTimeInterval;
			}

			try {

				// A zero interval waits without timeout until signalled; other values are seconds.
				// await releases mSyncLock while waiting, which lets the tryLock in notifyNewJob
				// succeed.
				if (timeInterval == 0) {
					this.mWaitJob.await();
				} else {

					this.mWaitJob.await(timeInterval, TimeUnit.SECONDS);
				}
			} catch (InterruptedException e) {

				// An interrupt only ends the wait early; the loop carries on with the next pass.
				Logger.i(getClass(), "InterruptedException");
			}
			this.mSyncLock.unlock();
		}
	}

	/**
	 * 启动线程
	 */
	public void startThread() {
		// A Thread can be started only once; start on a finished thread throws, and that exception
		// is caught and printed here.
		if (!this.isAlive()) {
			Logger.i(getClass(), "worker thread start");
			try {
				this.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.i(getClass(), "worker thread already start");
		}
	}

	/** 暂停任务处理 */
	public void pauseJob() {
		// Signalling makes a waiting loop recheck mPause promptly instead of after its full
		// interval.
		this.mPause = true;
		this.notifyNewJob();
	}

	/** 恢复任务处理 */
	public void resumeJob() {
		this.mPause = false;
		this.notifyNewJob();
	}

	/** 唤醒线程 */
	public void notifyNewJob(Map<String, Object> parm) {
		try {
			this.mJobLock.lock();
			try {

				// Jobs land in the waiting queue, not mPenddingJob, so producers never touch the
				// queue the loop is working through.
				this.mWaitingJob.add(parm);
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				this.mJobLock.unlock();
			}

			// The signal is sent only if mSyncLock is taken within 50 microseconds. Otherwise no
			// signal is sent, and the job stays queued for the loop's next drain.
			if (this.mSyncLock.tryLock(50, TimeUnit.MICROSECONDS)) {
				try {
					Logger.i(getClass(), "notify");
					this.mWaitJob.signal();
				} catch (Exception ex) {

					Logger.i(getClass(), "InterruptedException");
				} finally {
					Logger.i(getClass(), "notifyMsg unlock");
					this.mSyncLock.unlock();
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps a single value under the key "param", for job entries that read it from there.
	 */
	public void notifyNewJob(Object parameter) {
		Map<String, Object> dict = new HashMap<String, Object>();
		dict.put("param", parameter);

		this.notifyNewJob(dict);
	}

	/** 唤醒线程 */
	public void notifyNewJob() {
		try {
			if (this.mSyncLock.tryLock(50, TimeUnit.MICROSECONDS)) {
				try {
					Logger.i(getClass(), "notify");
					this.mWaitJob.signal();
				} catch (Exception ex) {

					Logger.i(getClass(), "InterruptedException");
				} finally {
					Logger.i(getClass(), "notifyMsg unlock");
					this.mSyncLock.unlock();
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The completion action runs first, on the caller's thread, with null params. Only then is the
	 * flag set and the loop woken, so it returns at the start of its next pass.
	 */
	public void shutdown() {
		if (this.mCompletionAction != null) {
			this.mCompletionAction.doAction(null);
		}
		this.mShutDown = true;

		this.notifyNewJob();
		// Removing the name means a later workerWithName call with that name creates a fresh
		// thread.
		getInstance().removeThread(name);
	}

	public Map<String, Object> getPendingJob() {
		// 获取等待的任务

		Map<String, Object> retObj = null;

		// Waiting jobs move over in one ordered batch, and only once the pending queue is empty;
		// if mJobLock isn't taken within 50 microseconds, the move waits for a later call.
		if (this.mPenddingJob.size() == 0) {

			try {
				if (this.mJobLock.tryLock(50, TimeUnit.MICROSECONDS)) {
					try {
						this.mPenddingJob.addAll(this.mWaitingJob);
						this.mWaitingJob.clear();
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						this.mJobLock.unlock();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (this.mPenddingJob.size() != 0) {
			// First in, first out: the head is removed and returned, and null is returned when
			// both queues are empty.
			retObj = this.mPenddingJob.firstElement();

			if (retObj != null) {
				try {

					this.mPenddingJob.remove(0);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		return retObj;
	}

	/**
	 * The controller is created on first use.
	 */
	private static WorkerThread getInstance() {
		if (WorkerThread.mControllerInstance == null) {

			WorkerThread.mControllerInstance = new WorkerThread();
		}
		return WorkerThread.mControllerInstance;
	}

	/**
	 * 设置处理任务参数
	 * 
	 * @param param
	 */
	public void setDefaultParam(Map<String, Object> param) {
		this.mDefaultParam = param;

	}

	/**
	 * 设置上下文参数，在当前上下文发生更改是需要重新加载任务索引
	 * 
	 * @param param
	 */
	public void setContextParam(Map<String, Object> param) {
		this.mContextParam = param;

	}

	public void setQuitOnFinished(boolean b) {
		this.mQuitOnFinished = b;
	}

	public boolean isQuitOnFinished() {
		return this.mQuitOnFinished;
	}

	/**
	 * 设置工作间隔
	 * 
	 * @param interval
	 *            间隔时间，秒计算，设置0为挂起线程，需要调用notifyNewJob
	 */
	public void setTimeInterval(int interval) {
		this.mTimeInterval = interval;

		// This also fills an unset background interval with 60 times the foreground one, e.g.
		// setTimeInterval(5) gives 300. Calling setTimeIntervalBackground afterwards overrides
		// that value.
		if (this.mTimeIntervalBackground == 0) {
			this.mTimeIntervalBackground = this.mTimeInterval * 60;
		}
	}

	/**
	 * 设置在切换到后台时的工作间隔
	 * 
	 * @param interval
	 *            间隔时间，秒计算，设置0为挂起线程，需要调用notifyNewJob
	 */
	public void setTimeIntervalBackground(int interval) {
		// A zero here is replaced on the next loop pass by 60 times the foreground interval, so
		// background waits are unbounded only when the foreground interval is also zero.
		this.mTimeIntervalBackground = interval;
	}

	/**
	 * 在切换到此线程时是否检查有网络环境
	 */
	public void setNeedNetwork(boolean needNetwork) {
		this.mNeedNetWork = needNetwork;
	}

	/**
	 * 在切换到此线程时是否检查有sd卡
	 */
	public void setSdCard(boolean needSdCard) {
		this.mNeedSdCard = needSdCard;
	}

	public void setJobEntry(IActionInterface entry) {
		this.mAction = entry;
	}

	public void setCompleteAction(IActionInterface completionAction) {
		this.mCompletionAction = completionAction;
	}

	public IActionInterface getCompleteAction() {
		return this.mCompletionAction;
	}

	public boolean isShutDown() {
		return this.mShutDown;
	}
	
	/**
	 * 以一个线程名或id来获取线程
	 * @param name
	 * @return
	 */
	public static WorkerThread workerWithName(String name){
		if(StringUtils.isEmpty(name)){
			// An empty name is replaced by a random one from "work_0" to "work_9999".
			name = "work_" + (int)(Math.random() * 10000);
		}
		return getInstance().getThread(name);
	}
	
	private WorkerThread getThread(String name){
		if(this.mThreadMap == null){
			this.mThreadMap = new HashMap<String, WorkerThread>();
		}
		
		WorkerThread thread = null;
		
		// Lookup and creation happen under the map's lock, so concurrent calls with the same name
		// share one thread.
		synchronized (this.mThreadMap) {
			thread = this.mThreadMap.get(name);
			if(thread == null){
				thread = new WorkerThread();
				thread.name = name;
				this.mThreadMap.put(name, thread);
			}
		}
		
		return thread;
	}
	/**公共方法，用以通知线程应用切换到前台处理模式*/
	public static void appToForeground(){
		getInstance().notifyAllToForeground();
	}
	
	/**
	 * Wakes every registered thread, so each one reruns its pass and picks its interval again from
	 * the current foreground state.
	 */
	private void notifyAllToForeground(){
		if(this.mThreadMap == null){
			this.mThreadMap = new HashMap<String, WorkerThread>();
		}
		
		synchronized (this.mThreadMap) {
			for(WorkerThread thread:this.mThreadMap.values()){
				Logger.d(getClass(), "notify thread:" + thread.name);
				thread.notifyNewJob();
			}
		}
	}
	
	private void removeThread(String name){
		if(this.mThreadMap == null){
			this.mThreadMap = new HashMap<String, WorkerThread>();
		}

		synchronized (this.mThreadMap) {
			this.mThreadMap.remove(name);
		}
	}

}
