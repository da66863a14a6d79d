/*
 * Application subclass that hands attachBaseContext and onCreate to UCSDKManager after the
 * framework's own handling. onCreate is the step that loads developer constants, so it must run
 * before the manager's init.
 */
package com.zensavia.plugin;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Application实现类
 */
public class UCSDKApplication extends Application {

    public static final String LOG_TAG = "UCSDKApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(LOG_TAG, "onCreate application");
        UCSDKManager.getInstance().initAppCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i(LOG_TAG, "attachBaseContext application");
        UCSDKManager.getInstance().initAppAttachBaseContext(base);
    }
}
