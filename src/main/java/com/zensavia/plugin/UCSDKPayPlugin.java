/*
 * Payment plugin with a two-step flow. pay validates the request and passes it on through
 * invokePluginMethod(0, "channelPayOrder", ...). channelPay, which invokeMethod reaches by name,
 * accepts data carrying order_json_data and hands it to UCSDKManager.pay on the UI thread. Missing
 * input at either step ends in payFail with code -107.
 */
package com.zensavia.plugin;

import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.PayParams;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.plugin.impl.IPayPlugin;
import com.zensavia.sdk.utils.SdkHandlerUtils;
import com.zensavia.sdk.utils.SdkLogUtils;

import java.lang.reflect.Method;

/**
 * 支付插件
 */
public class UCSDKPayPlugin implements IPayPlugin {

    public static final String LOG_TAG = "UCSDKPayPlugin";

    public UCSDKPayPlugin() {
        SdkLogUtils.i(LOG_TAG, "init invoked");
    }

    @Override
    public void pay(final CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "pay invoked");
        // A null customData, a missing payParams key, or a payParams key mapped to null all fail
        // the payment without any further call.
        if (customData != null && customData.contains("payParams")) {
            PayParams payParams = (PayParams) customData.get("payParams");
            if (payParams != null) {
                // channel_json_data is set to an empty string before the data is forwarded.
                customData.put("channel_json_data", "");
                SdkLogUtils.i(LOG_TAG, "pay：" + customData.toJSONString());
                ZensaVia.getInstance().invokePluginMethod(0, "channelPayOrder", customData);
            } else {
                SdkLogUtils.i(LOG_TAG, "pay payParams == null");
                ResultListenerHelper.payFail(-107, "参数错误");
            }
        } else {
            SdkLogUtils.i(LOG_TAG, "pay customData == null");
            ResultListenerHelper.payFail(-107, "参数错误");
        }
    }

    /**
     * Public, with a single CustomData parameter, so invokeMethod("channelPay", data) can reach
     * it. Only the presence of order_json_data is checked here; the fields inside are read in
     * UCSDKManager.pay.
     */
    public void channelPay(final CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "channelPay invoked");
        if (customData != null && customData.contains("order_json_data")) {
            SdkLogUtils.i(LOG_TAG, "channelPay：" + customData.toJSONString());
            SdkHandlerUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UCSDKManager.getInstance().pay(customData);
                }
            });
        } else {
            SdkLogUtils.i(LOG_TAG, "channelPay order_json_data == null");
            ResultListenerHelper.payFail(-107, "参数错误");
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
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
