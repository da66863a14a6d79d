/*
 * Forwards the host's Application hooks, received through the SDK's proxy interface, to the shared
 * UCSDKManager singleton and logs each call. It is an alternative entry point to UCSDKApplication,
 * which forwards the same two hooks.
 */
package com.zensavia.plugin;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.zensavia.sdk.core.callback.DkApplicationProxy;

/**
 * Application代理类
 */
public class UCSDKAppProxy implements DkApplicationProxy {

    public static final String LOG_TAG = "UCSDKAppProxy";

    @Override
    public void onAppAttachBaseContext(Context base) {
        Log.i(LOG_TAG, "onAppAttachBaseContext：" + base);
        UCSDKManager.getInstance().initAppAttachBaseContext(base);
    }

    @Override
    public void onAppCreate(Application application) {
        Log.i(LOG_TAG, "onAppCreate：" + application);
        UCSDKManager.getInstance().initAppCreate(application);
    }
}
