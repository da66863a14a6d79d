/*
 * Reads the application's manifest meta-data.
 */
package com.zensavia.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class SdkUtils {
    /** 应用的 meta-data，读不到时为空 Bundle */
    public static Bundle getMetaData(Context context) {
        try {
            // The GET_META_DATA flag is required, or the returned ApplicationInfo has no metaData.
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                return metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            SdkLogUtils.printStackTrace(e);
        }
        // An empty Bundle both when no meta-data exists and when the lookup fails, so callers
        // never get null.
        return new Bundle();
    }

    /** meta-data 的值转成字符串，没有时为 null */
    public static String getMetaDataValue(Context context, String key) {
        // Numbers are turned into text, so an integer 5 becomes "5".
        Object value = getMetaData(context).get(key);
        return value == null ? null : String.valueOf(value);
    }
}
