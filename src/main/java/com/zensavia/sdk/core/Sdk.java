/*
 * Process-wide holder for the game Activity, the developer configuration read from manifest
 * meta-data, and the callbacks a channel registers. ZensaVia writes the activity during init and
 * reads the activity callback for lifecycle forwarding. ResultListenerHelper reads the result
 * callback. getDeveloperInfo(Context) must run before the no-argument version can return real
 * data.
 */
package com.zensavia.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import com.zensavia.sdk.core.callback.DkActivityCallback;
import com.zensavia.sdk.core.callback.DkResultCallback;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.sdk.utils.SdkUtils;

/**
 * SDK运行时状态：游戏Activity、开发者配置、渠道回调
 */
public class Sdk {

    public static final String LOG_TAG = "Sdk";
    private static final Sdk instance = new Sdk();

    /**
     * Also used by killApp to finish the game screen.
     */
    private Activity activity;
    private CustomData developerInfo;
    private DkResultCallback dkResultCallback;
    private DkActivityCallback activityCallback;

    public static Sdk getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 读取应用 meta-data 作为开发者配置，并留作之后 {@link #getDeveloperInfo()} 使用
     */
    public CustomData getDeveloperInfo(Context context) {
        // Copies every meta-data entry with its original value type, so an integer entry stays an
        // Integer.
        CustomData info = new CustomData();
        Bundle metaData = SdkUtils.getMetaData(context);
        for (String key : metaData.keySet()) {
            info.put(key, metaData.get(key));
        }
        // Replaces any earlier cache on each call.
        developerInfo = info;
        return info;
    }

    /** 应用创建时读取的开发者配置 */
    public CustomData getDeveloperInfo() {
        // With nothing cached, a fresh empty map is returned each time, so changes made to it are
        // not kept.
        return developerInfo == null ? new CustomData() : developerInfo;
    }

    public DkResultCallback getDkResultCallback() {
        return dkResultCallback;
    }

    public void setDkResultCallback(DkResultCallback dkResultCallback) {
        this.dkResultCallback = dkResultCallback;
    }

    public DkActivityCallback getActivityCallback() {
        return activityCallback;
    }

    public void setActivityCallback(DkActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    /** 在日志中记下渠道SDK的初始化状态：1 成功，2 失败 */
    public void addInitSdk(Activity activity, String sdkName, int status) {
        // Only writes the name and the status code to the log.
        SdkLogUtils.i(LOG_TAG, "addInitSdk " + sdkName + " " + status);
    }

    /**
     * 关闭游戏并结束进程
     */
    public void killApp() {
        SdkLogUtils.i(LOG_TAG, "killApp");
        if (activity != null) {
            // The activity is finished before the process is killed; with no activity set, only
            // the kill happens.
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
