/*
 * Creates thread pools whose threads come from LowerPriorityThreadFactory.
 */
package com.fendatix.common.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

	public static ThreadPoolExecutor create(String threads){
		// Because the queue is unbounded, extra tasks wait in it and the pool stays at three core
		// threads.
		return new ThreadPoolExecutor(3, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new LowerPriorityThreadFactory(threads));
	}
	
	
}
