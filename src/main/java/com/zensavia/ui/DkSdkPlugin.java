/*
 * Plugin 0, which talks to the SDK server. Each public method that takes a CustomData can be
 * called by name through invokePluginMethod, which finds it by reflection. Every call sends the
 * common request fields plus its own extras on a new background thread. The reply is split into
 * onData and onFailed handlers that report through ResultListenerHelper or hand the work on to the
 * pay plugin. loginTime is shared between channelLogin and uploadGameTime.
 */
package com.zensavia.ui;

import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.plugin.impl.IPlugin;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ui.b.UrlConfig;
import com.zensavia.ui.b.b;
import com.zensavia.ui.b.f;
import com.zensavia.ui.bean.http.WebRequestBean;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * 插件0：SDK自身的插件，经 {@link UrlConfig} 访问SDK服务端
 */
public class DkSdkPlugin implements IPlugin {

    /**
     * Log tag for request failures and reflective calls.
     */
    public static final String LOG_TAG = "DkSdkPlugin";
    /** 登录成功的时间，上报游戏时长用 */
    private long loginTime;

    /**
     * 渠道初始化后启动SDK：读取服务端配置，然后报初始化成功
     */
    public void startup(CustomData customData) {
        // Init success is reported only after the server answers, so the game waits for this reply
        // rather than for the channel's own init.
        request(UrlConfig.getStartup(), customData, new Answer() {
            @Override
            public void onData(JSONObject data) {
                // optString returns an empty string for a missing key, so neither stored flag
                // becomes null.
                SdkConstants.isShowIdcardClose = data.optString("isShowIdcardClose");
                SdkConstants.isUnderAgeEnterGame = data.optString("isUnderAgeEnterGame");
                ResultListenerHelper.initSuccess();
            }

            @Override
            public void onFailed(int code, String msg) {
                ResultListenerHelper.initFail(code, msg);
            }
        });
    }

    /**
     * 用渠道凭据（openid、access_token、userfrom）换取SDK用户
     */
    public void channelLogin(CustomData customData) {
        request(UrlConfig.getLoginChannel(), customData, new Answer() {
            @Override
            public void onData(JSONObject data) {
                UserInfo userInfo = new UserInfo();
                userInfo.userId = data.optString("user_id");
                userInfo.userToken = data.optString("token");
                f.a(userInfo);
                // Marks the start of play time used by uploadGameTime.
                loginTime = System.currentTimeMillis();
                ResultListenerHelper.loginSuccess(userInfo);
            }

            @Override
            public void onFailed(int code, String msg) {
                ResultListenerHelper.loginFail(code, msg);
            }
        });
    }

    /**
     * 服务端创建渠道订单，订单交给支付插件的 channelPay
     */
    public void channelPayOrder(final CustomData customData) {
        request(UrlConfig.getQueryChannelOrder(), customData, new Answer() {
            @Override
            public void onData(JSONObject data) {
                // The caller's map is changed in place and then reused as the pay plugin's
                // arguments, so the original extras go along with the new order fields.
                customData.put("order_id", data.optString("order_id"));
                // A missing object becomes the text "null" because of String.valueOf.
                customData.put("order_json_data", String.valueOf(data.optJSONObject("order_json_data")));
                // Runs on the request thread, not the main thread, so the channelPay method is
                // called off the main thread.
                ZensaVia.getInstance().invokePluginMethod(ZensaVia.PLUGIN_TYPE_PAY, "channelPay", customData);
            }

            @Override
            public void onFailed(int code, String msg) {
                ResultListenerHelper.payFail(code, msg);
            }
        });
    }

    /**
     * The incoming map is sent as extras, so it carries the roleInfo entry that DkDefault puts in.
     */
    public void uploadRoleInfo(CustomData customData) {
        request(UrlConfig.getUproleinfo(), customData, new Answer() {
            @Override
            public void onData(JSONObject data) {
                ResultListenerHelper.submitSuccess();
            }

            @Override
            public void onFailed(int code, String msg) {
                ResultListenerHelper.submitFail(code, msg);
            }
        });
    }

    /**
     * 上报登录以来的游戏秒数
     */
    public void uploadGameTime(CustomData customData) {
        CustomData params = new CustomData();
        // Whole seconds since login, rounded down by integer division; for example 90,500 ms gives
        // "90". Before any login, loginTime is 0, so the value is the seconds since the epoch.
        params.put("play_time", String.valueOf((System.currentTimeMillis() - loginTime) / 1000));
        // A new map is sent, so the incoming customData is not used.
        request(UrlConfig.getGameTime(), params, new Answer() {
            @Override
            public void onData(JSONObject data) {
                SdkLogUtils.i(LOG_TAG, "uploadGameTime done");
            }

            @Override
            public void onFailed(int code, String msg) {
                SdkLogUtils.i(LOG_TAG, "uploadGameTime failed " + code + " " + msg);
            }
        });
    }

    /**
     * 在后台线程提交公共参数加 extra，结果交给 answer
     */
    private void request(final String url, final CustomData extra, final Answer answer) {
        // Each request gets its own thread, so the handlers run off the main thread;
        // ResultListenerHelper posts results back to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The extras are added to the common fields by WebRequestBean, and the parsed
                    // reply object goes to onData.
                    answer.onData(new b(url, new WebRequestBean().toJson(extra)).post());
                } catch (b.Failure failure) {
                    SdkLogUtils.i(LOG_TAG, url + " failed " + failure.code + " " + failure.getMessage());
                    // Only the declared failure type is caught; any other exception, including one
                    // thrown by onData, ends the thread with no callback.
                    answer.onFailed(failure.code, failure.getMessage());
                }
            }
        }).start();
    }

    /**
     * Split result of one request; exactly one method runs for each completed call.
     */
    private interface Answer {
        void onData(JSONObject data);

        void onFailed(int code, String msg);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        try {
            // getMethod finds only public methods, so the private request method and the handler
            // methods cannot be called by name; the single parameter must be exactly CustomData.
            getClass().getMethod(methodName, CustomData.class);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    @Override
    public Object invokeMethod(String methodName, CustomData customData) {
        SdkLogUtils.i(LOG_TAG, "invokeMethod " + methodName);
        try {
            Method method = getClass().getMethod(methodName, CustomData.class);
            // The shown methods return void, so invoke returns null even when the call succeeds.
            return method.invoke(this, customData);
        } catch (Exception e) {
            // Reflection and invocation errors are logged and become null, the same result as a
            // successful void call.
            SdkLogUtils.printStackTrace(e);
            return null;
        }
    }
}
