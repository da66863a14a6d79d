/*
 * Thin wrapper over android.util.Log.
 */
package com.zensavia.sdk.utils;

import android.util.Log;

public class SdkLogUtils {
    /**
     * Used only for exception entries; info lines take the caller's tag.
     */
    private static final String TAG = "ZensaVia";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void printStackTrace(Throwable e) {
        Log.e(TAG, "exception", e);
    }
}
