/*
 * Device identifier read from the system's ANDROID_ID setting.
 */
package com.zensavia.sdk.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {
    /** 设备标识，取 ANDROID_ID，取不到时为空串 */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null result becomes the empty string, so callers never get null.
        return id == null ? "" : id;
    }
}
