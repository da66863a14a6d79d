/*
 * Game-side plugin that the host calls by method name. isSupportMethod checks a name, and
 * invokeMethod calls that method reflectively with a CustomData argument. exitGame moves the exit
 * request onto the UI thread before handing it to UCSDKManager.
 */
package com.zensavia.plugin;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.plugin.impl.IGamePlugin;
import com.zensavia.sdk.utils.SdkHandlerUtils;
import com.zensavia.sdk.utils.SdkLogUtils;

import java.lang.reflect.Method;

/**
 * 渠道插件
 */
public class UCSDKGamePlugin implements IGamePlugin {

    public static final String LOG_TAG = "UCSDKGamePlugin";

    public UCSDKGamePlugin() {
        SdkLogUtils.i(LOG_TAG, "init invoked");
    }

    @Override
    public void exitGame(CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "exitGame invoked");
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UCSDKManager.getInstance().exitGame();
            }
        });
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Matches by name alone over all public methods, inherited ones included, so "hashCode"
        // gives true even though invokeMethod cannot call it.
        SdkLogUtils.i(LOG_TAG, "isSupportMethod " + methodName);
        boolean isSupport = false;
        Method[] methods = getClass().getMethods();
        for (Method method : methods) {
            if (method.getName().equals(methodName)) {
                isSupport = true;
                break;
            }
        }
        return isSupport;
    }

    @Override
    public Object invokeMethod(String methodName, CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "invokeMethod " + methodName);
        Object object = null;
        try {
            Method method = getClass().getMethod(methodName, CustomData.class);
            object = method.invoke(this, customData);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
        return object;
    }
}
