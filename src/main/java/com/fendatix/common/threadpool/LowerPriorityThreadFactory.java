/*
 * Creates non-daemon, minimum-priority threads with numbered names in the security manager's
 * thread group, or in the creating thread's group when there is no security manager.
 */
package com.fendatix.common.threadpool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class LowerPriorityThreadFactory implements ThreadFactory {
    /**
     * Numbering starts at 1 and is per factory instance.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;
    private final ThreadGroup threadGroup  ;
    
     LowerPriorityThreadFactory(String threadName) {
         SecurityManager s = System.getSecurityManager();
         threadGroup = (s != null) ? s.getThreadGroup() :
         Thread.currentThread().getThreadGroup();
         // For threadName "io" the first thread is named " LowerPriorityThread-io-thread-1",
         // including the leading space.
         namePrefix = " LowerPriorityThread-" +threadName +
         "-thread-";
    }
    
    @Override
    public Thread newThread(Runnable runnable) {
    	Thread thread = new Thread(threadGroup, runnable,
				namePrefix +threadNumber.getAndIncrement(),
				0);
         // New threads inherit the daemon flag and priority of the creating thread, so both are
         // forced here.
         if (thread.isDaemon())
        	 thread.setDaemon(false);
         if (thread.getPriority() != Thread.MIN_PRIORITY)
        	 thread.setPriority(Thread.MIN_PRIORITY);
         return thread;
     }
}
