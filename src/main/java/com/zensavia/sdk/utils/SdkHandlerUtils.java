/*
 * Posts work to the main thread through one shared Handler.
 */
package com.zensavia.sdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程调度
 */
public class SdkHandlerUtils {
    /**
     * Bound to the main looper, so this class can first load on any thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** 总是投递到主线程队列，调用方先返回 */
    public static void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // The delay is counted from the moment of posting.
        handler.postDelayed(runnable, delayMillis);
    }
}
