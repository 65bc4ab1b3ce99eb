/*
 * Gives subclasses a Handler bound to the constructing thread's Looper and a fixed pool of three
 * worker threads.
 */
package com.huawei.fanstest.survey;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseTask {
    public final Handler handler;
    public ExecutorService executorService;
    
    public BaseTask() {
        handler = new Handler();
        executorService = Executors.newFixedThreadPool(3);
    }
}
