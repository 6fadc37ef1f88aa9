/*
 * Provides a lazily created singleton whose one method posts runnables to the main thread.
 */
package com.bellavo.wmstms.utils.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * 线程切换：把任务投递到主线程执行
 */
public class Dispatch {

    /**
     * volatile lets the double-checked locking publish a fully built instance.
     */
    private static volatile Dispatch sInstance = null;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static Dispatch getInstance() {
        if (sInstance == null) {
            synchronized (Dispatch.class) {
                if (sInstance == null) {
                    sInstance = new Dispatch();
                }
            }
        }
        return sInstance;
    }

    /**
     * 在主线程执行
     */
    public void postByUIThread(Runnable runnable) {
        // Queued on the main looper and run later in posting order, even when called from the main
        // thread.
        mMainHandler.post(runnable);
    }
}
