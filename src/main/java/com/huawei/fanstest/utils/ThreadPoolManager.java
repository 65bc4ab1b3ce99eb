/*
 * Runs tasks on one shared fixed-size thread pool, created on the first getInstance call.
 */
package com.huawei.fanstest.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolManager {
    private static  final Object lock = new Object();
    private static  int corePoolSize = 0;
    private static  int maxPoolSize = 0;
    private static ThreadPoolManager instance;

    private ThreadPoolExecutor executor;

    private ThreadPoolManager() {

        // Sizes are worked out once: with 4 processors, core and max are both 9, and the unbounded
        // LinkedBlockingQueue holds extra tasks instead of adding threads.
        if (corePoolSize == 0 || maxPoolSize == 0) {
            Runtime current = Runtime.getRuntime();
            corePoolSize = current.availableProcessors() * 2 + 1;
            maxPoolSize = corePoolSize;
        }

        executor = new ThreadPoolExecutor(
                corePoolSize, maxPoolSize, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    public static ThreadPoolManager getInstance() {
        // Creation is guarded by lock, so concurrent first calls end up with a single pool.
        synchronized (lock) {
            if (instance == null) {
                instance = new ThreadPoolManager();
            }
        }

        return instance;
    }

    public void execute(Runnable r) {
        // Null tasks are dropped silently, where ThreadPoolExecutor itself would throw
        // NullPointerException.
        if (r != null) {
            executor.execute(r);
        }
    }

}
