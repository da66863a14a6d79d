/*
 * Bridges the plugin framework to the UC game SDK. init registers an event receiver, starts UC
 * with the game id and orientation loaded earlier by checkConstants, and installs the result and
 * activity callbacks. login, logout, pay and exit call UC directly, while their outcomes come back
 * through the receiver's handlers, which report to ResultListenerHelper or forward through
 * ZensaVia.invokePluginMethod. The single instance shares the login token in sid and the receiver
 * across these paths.
 */
package com.zensavia.plugin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.constant.SdkConstants;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.callback.DkActivityCallback;
import com.zensavia.sdk.core.callback.DkResultCallback;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.PayParams;
import com.zensavia.sdk.core.model.param.RoleInfoParams;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.plugin.support.DkDefault;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ucsdk.ISdkApiManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道管理类
 */
public class UCSDKManager implements ISdkApiManager {

    public static final String LOG_TAG = "UCSDKManager";
    /**
     * Created lazily on the first getInstance call; both Application entry points and both plugins
     * work on this one object.
     */
    private static UCSDKManager instance = null;
    /**
     * UC login token, set only by onLoginSucc and read by channelLoginVerifyResult; it is null
     * until the first successful login.
     */
    private String sid;

    private UCSDKManager() {
    }

    public static UCSDKManager getInstance() {
        if (instance == null) {
            instance = new UCSDKManager();
        }
        return instance;
    }

    /**
     * 读取开发者配置的常量值
     */
    public void checkConstants(Application application) {
        // Only keys present in developer info override the defaults, and with no info both fields
        // keep 0 and 2. Example: info holding only UCSDK_ORIENTATION=1 leaves the game id at 0 and
        // makes initSdk choose landscape.
        CustomData developInfo = Sdk.getInstance().getDeveloperInfo(application);
        if (developInfo != null) {
            String key = "UCSDK_APP_ID";
            if (developInfo.contains(key)) {
                UCSDKConstants.UCSDK_APP_ID = developInfo.getInteger(key);
            }
            key = "UCSDK_ORIENTATION";
            if (developInfo.contains(key)) {
                UCSDKConstants.UCSDK_ORIENTATION = developInfo.getInteger(key);
            }
        }
        // Logs the values in effect, whether or not any were overridden.
        UCSDKConstants.paramsToString(LOG_TAG);
    }

    @Override
    public void initAppAttachBaseContext(Context base) {
        // Only logs; the constants are read later, in initAppCreate.
        Log.i(LOG_TAG, "initAppAttachBaseContext invoked");
    }

    @Override
    public void initAppCreate(Application application) {
        Log.i(LOG_TAG, "initAppCreate invoked");
        // Must run before init, because initSdk reads UCSDK_APP_ID and UCSDK_ORIENTATION once and
        // passes them to UC.
        checkConstants(application);
    }

    @Override
    public void init() {
        // Registration comes before initSdk so the receiver is already in place for the init
        // success or failure events; the activity callback's onDestroy later unregisters it.
        SdkLogUtils.i(LOG_TAG, "init invoked");
        // 注册UC SDK事件监听
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        // 初始化
        initSdk();
        // 设置SDK回调
        Sdk.getInstance().setDkResultCallback(new DkResultCallback() {
            // Each override calls super first and then adds this plugin's own step: loginSuccess
            // and loginFail run the float-window hooks, and loginCancel only logs.
            @Override
            public void loginSuccess(UserInfo userInfo) {
                super.loginSuccess(userInfo);
                SdkLogUtils.i(LOG_TAG, "sdk loginSuccess");
                sdkLoginSuccess();
            }

            @Override
            public void loginFail(int code, String msg) {
                super.loginFail(code, msg);
                SdkLogUtils.i(LOG_TAG, "sdk loginFail");
                sdkLoginFail();
            }

            @Override
            public void loginCancel() {
                super.loginCancel();
                SdkLogUtils.i(LOG_TAG, "sdk loginCancel");
            }

            @Override
            public void extendMethod(CustomData extData) {
                super.extendMethod(extData);
                // A null extData is ignored; only a cpstatus equal to the string "2" gets the
                // extra log line, and any other value appears only in the JSON log.
                if (extData != null) {
                    SdkLogUtils.i(LOG_TAG, "sdk extendMethod：" + extData.toJSONString());
                    String key = "cpstatus";
                    if (extData.contains(key)) {
                        String cpstatus = extData.getString(key);
                        if ("2".equals(cpstatus)) {
                            SdkLogUtils.i(LOG_TAG, "订单已发货");
                        }
                    }
                }
            }
        });
        // 设置Activity回调
        Sdk.getInstance().setActivityCallback(new DkActivityCallback() {
            // Every lifecycle hook here only logs, except onDestroy, which detaches the UC
            // receiver.
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                SdkLogUtils.i(LOG_TAG, "onActivityResult");
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                SdkLogUtils.i(LOG_TAG, "onCreate");
            }

            @Override
            public void onStart() {
                SdkLogUtils.i(LOG_TAG, "onStart");
            }

            @Override
            public void onResume() {
                SdkLogUtils.i(LOG_TAG, "onResume");
            }

            @Override
            public void onPause() {
                SdkLogUtils.i(LOG_TAG, "onPause");
            }

            @Override
            public void onStop() {
                SdkLogUtils.i(LOG_TAG, "onStop");
            }

            @Override
            public void onRestart() {
                SdkLogUtils.i(LOG_TAG, "onRestart");
            }

            @Override
            public void onDestroy() {
                SdkLogUtils.i(LOG_TAG, "onDestroy");
                // Unregisters the receiver and drops the reference so that the activity's teardown
                // leaves nothing subscribed to UC events.
                UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
                receiver = null;
            }

            @Override
            public void onNewIntent(Intent intent) {
                SdkLogUtils.i(LOG_TAG, "onNewIntent");
            }

            @Override
            public void onBackPressed() {
                SdkLogUtils.i(LOG_TAG, "onBackPressed");
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                SdkLogUtils.i(LOG_TAG, "onConfigurationChanged");
            }
        });
    }

    @Override
    public void login() {
        SdkLogUtils.i(LOG_TAG, "login invoked");
        // The login result arrives later through onLoginSucc or onLoginFailed; only an exception
        // thrown here is reported directly, with CODE_ERROR_EXCEPTION (-1002).
        try {
            UCGameSdk.defaultSdk().login(Sdk.getInstance().getActivity(), null);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
            ResultListenerHelper.loginFail(UCSDKConstants.CODE_ERROR_EXCEPTION, e.getMessage());
        }
    }

    @Override
    public void channelLoginVerifyResult(Object resultData) {
        SdkLogUtils.i(LOG_TAG, "channelLoginVerifyResult invoked");

        // Builds the channel login payload from the stored sid, so it must follow onLoginSucc:
        // openid is empty, access_token is the sid and userfrom is "ucsdk". The payload is passed
        // on through invokePluginMethod(0, "channelLogin", ...).
        try {

            CustomData result = new CustomData();
            result.put("openid", "");
            result.put("access_token", sid);
            result.put("userfrom", UCSDKConstants.SDK_NAME_UC);
            SdkLogUtils.i(LOG_TAG, "channelLoginVerifyResult：userfrom=" + UCSDKConstants.SDK_NAME_UC);
            ZensaVia.getInstance().invokePluginMethod(0, "channelLogin", result);

        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
            ResultListenerHelper.loginFail(UCSDKConstants.CODE_ERROR_EXCEPTION, e.getMessage());
        }
    }

    @Override
    public void logout() {
        SdkLogUtils.i(LOG_TAG, "logout invoked");
        // As with login, the outcome is reported by onLogoutSucc or onLogoutFailed.
        try {
            UCGameSdk.defaultSdk().logout(Sdk.getInstance().getActivity(), null);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
            ResultListenerHelper.logoutFail(UCSDKConstants.CODE_ERROR_EXCEPTION, e.getMessage());
        }
    }

    @Override
    public void submitRoleInfo(RoleInfoParams param) {
        SdkLogUtils.i(LOG_TAG, "submitRoleInfo invoked");

        try {
            // DkDefault.submitRoleInfo runs first; if it throws, the UC submission is skipped and
            // the failure is only logged, with no result callback.
            DkDefault.submitRoleInfo(param);

            SDKParams sdkParams = new SDKParams();
            sdkParams.put("roleId", param.getRoleId());
            sdkParams.put("roleName", param.getRoleName());
            sdkParams.put("roleLevel", param.getRoleLevel());
            // Taken at call time with integer division, so each submission sends the time of that
            // call; for example, 1700000000123 ms becomes 1700000000.
            long roleCTime = System.currentTimeMillis() / 1000;  // 秒
            sdkParams.put("roleCTime", roleCTime);
            // The framework's server id and server name are sent as UC's zone id and zone name.
            sdkParams.put("zoneId", param.getServerId());
            sdkParams.put("zoneName", param.getServerName());
            UCGameSdk.defaultSdk().submitRoleData(Sdk.getInstance().getActivity(), sdkParams);

        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
    }

    @Override
    public void pay(CustomData resultData) {
        SdkLogUtils.i(LOG_TAG, "pay invoked");

        try {

            // Any exception while reading these fields, such as a value under payParams that is
            // not a PayParams, ends in payFail(-107).
            PayParams payParams = (PayParams) resultData.get("payParams");
            String orderId = resultData.getString("order_id");
            String cpOrderId = resultData.getJSONObject("order_json_data").optString("extInfo");
            String amount = resultData.getJSONObject("order_json_data").optString("totalPrice");
            String accountId = resultData.getJSONObject("order_json_data").optString("accountId");
            String sign = resultData.getJSONObject("order_json_data").optString("sign");
            String notifyUrl = resultData.getJSONObject("order_json_data").optString("callbackUrl");

            SdkLogUtils.i(LOG_TAG, "pay：" + orderId + " " + cpOrderId + " " + amount + " " + accountId + " " + sign);

            // UC需要的参数
            Map<String, String> ucParams = new HashMap<String, String>();
            // Mapping into UC's names: extInfo becomes callbackInfo, callbackUrl becomes
            // notifyUrl, totalPrice becomes amount, and order_id becomes cpOrderId.
            ucParams.put("callbackInfo", cpOrderId);
            ucParams.put("notifyUrl", notifyUrl);
            ucParams.put("amount", amount);
            ucParams.put("cpOrderId", orderId);
            ucParams.put("accountId", accountId);
            // signType is fixed to MD5, while the sign itself comes ready-made from
            // order_json_data and is added after the copy.
            ucParams.put("signType", "MD5");

            SDKParams sdkParams = new SDKParams();
            Map<String, Object> map = new HashMap<String, Object>();
            // The string map is copied into an Object-valued map before it goes into sdkParams.
            map.putAll(ucParams);
            sdkParams.putAll(map);
            sdkParams.put("sign", sign);
            UCGameSdk.defaultSdk().pay(Sdk.getInstance().getActivity(), sdkParams);

        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
            ResultListenerHelper.payFail(-107, "参数错误");
        }
    }

    @Override
    public void exitGame() {
        SdkLogUtils.i(LOG_TAG, "exitGame invoked");
        try {
            // The outcome comes back as onExit, which kills the app, or as onExitCanceled, which
            // only logs; an exception here is logged with no callback.
            UCGameSdk.defaultSdk().exit(Sdk.getInstance().getActivity(), null);
        } catch (Exception e) {
            SdkLogUtils.printStackTrace(e);
        }
    }

    /**
     * Called from sdkLoginSuccess after a login; it only logs.
     */
    public void checkUpgrade() {
        SdkLogUtils.i(LOG_TAG, "checkUpgrade invoked");
    }

    /**
     * 初始化SDK
     */
    private void initSdk() {
        SdkLogUtils.i(LOG_TAG, "initSdk");
        try {
            // Both values come from UCSDKConstants as set by checkConstants; with the default
            // UCSDK_ORIENTATION of 2, the game starts in portrait.
            ParamInfo gpi = new ParamInfo();
            gpi.setGameId(UCSDKConstants.UCSDK_APP_ID);
            /* 设置游戏横竖屏，UCSDK_ORIENTATION为1时横屏，否则竖屏 */
            gpi.setOrientation(UCSDKConstants.UCSDK_ORIENTATION == 1 ? UCOrientation.LANDSCAPE : UCOrientation.PORTRAIT);
            SDKParams sp = new SDKParams();
            sp.put("gameParams", gpi);
            // The init result is reported by onInitSucc or onInitFailed, not by this call.
            UCGameSdk.defaultSdk().initSdk(Sdk.getInstance().getActivity(), sp);
        } catch (Exception e) {
            // An exception here reports through the same two calls as onInitFailed, so callers see
            // one failure shape either way.
            SdkLogUtils.printStackTrace(e);
            Sdk.getInstance().addInitSdk(Sdk.getInstance().getActivity(), UCSDKConstants.SDK_NAME_UC, 2);
            ResultListenerHelper.initFail(UCSDKConstants.CODE_ERROR_EXCEPTION, e.getMessage());
        }
    }

    /**
     * 实名认证
     */
    private void realNameAuth() {
        // 暂无
    }

    /**
     * 展示悬浮窗
     */
    private void showFloatWindow() {
        SdkLogUtils.i(LOG_TAG, "showFloatWindow invoked");
    }

    /**
     * 隐藏悬浮窗
     */
    private void hideFloatWindow() {
        SdkLogUtils.i(LOG_TAG, "hideFloatWindow invoked");
    }

    /**
     * 登陆成功
     */
    private void sdkLoginSuccess() {
        // Runs the post-login steps in a fixed order: float window, then upgrade check, then
        // real-name auth.
        SdkLogUtils.i(LOG_TAG, "sdkLoginSuccess invoked");
        showFloatWindow();
        checkUpgrade();
        realNameAuth();
    }

    /**
     * 登陆失败
     */
    private void sdkLoginFail() {
        SdkLogUtils.i(LOG_TAG, "sdkLoginFail invoked");
        hideFloatWindow();
    }

    private SDKEventReceiver receiver = new SDKEventReceiver() {

        @Subscribe(event = 1)
        private void onInitSucc() {
            SdkLogUtils.i(LOG_TAG, "onInitSucc");
            // On success the channel is recorded with addInitSdk(..., 1), and unless
            // SDK_DIRECT_STARTUP is set, "startup" is invoked from here.
            Sdk.getInstance().addInitSdk(Sdk.getInstance().getActivity(), UCSDKConstants.SDK_NAME_UC, 1);
            if (!SdkConstants.SDK_DIRECT_STARTUP) {
                SdkLogUtils.i(LOG_TAG, "initSdk to startup");
                ZensaVia.getInstance().invokePluginMethod(0, "startup");
            }
        }

        @Subscribe(event = 2)
        private void onInitFailed(String des) {
            SdkLogUtils.i(LOG_TAG, "onInitFailed：" + des);
            Sdk.getInstance().addInitSdk(Sdk.getInstance().getActivity(), UCSDKConstants.SDK_NAME_UC, 2);
            ResultListenerHelper.initFail(UCSDKConstants.CODE_ERROR_EXCEPTION, des);
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            // Stores the token before building the payload, because channelLoginVerifyResult reads
            // it from the field rather than from an argument.
            UCSDKManager.this.sid = sid;
            channelLoginVerifyResult(null);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String des) {
            SdkLogUtils.i(LOG_TAG, "onLoginFailed：" + des);
            // UC's description becomes the failure message, under code -1002.
            ResultListenerHelper.loginFail(UCSDKConstants.CODE_ERROR_EXCEPTION, des);
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            SdkLogUtils.i(LOG_TAG, "onLogoutSucc");
            ResultListenerHelper.logoutSuccess();
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            SdkLogUtils.i(LOG_TAG, "onLogoutFailed");
            ResultListenerHelper.logoutFail(UCSDKConstants.CODE_ERROR_EXCEPTION, "登出失败");
        }

        @Subscribe(event = 15)
        private void onExit(String data) {
            SdkLogUtils.i(LOG_TAG, "onExit：" + data);
            Sdk.getInstance().killApp();
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String data) {
            SdkLogUtils.i(LOG_TAG, "onExitCanceled：" + data);
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderinfo) {
            // Only logs the order, and a null orderinfo is skipped. Each field is wrapped as a
            // quoted pair (an order id of A1 gives 'orderId':'A1'), and the pieces are joined with
            // no separator.
            if (orderinfo != null) {
                String orderId = String.format("'orderId':'%s'", orderinfo.getOrderId());
                String orderAmount = String.format("'orderAmount':'%s'", orderinfo.getOrderAmount());
                String payWay = String.format("'payWay':'%s'", orderinfo.getPayWay());
                String payWayName = String.format("'payWayName':'%s'", orderinfo.getPayWayName());
                SdkLogUtils.i(LOG_TAG, "onCreateOrderSucc：" + orderId + orderAmount + payWay + payWayName);
            }
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderinfo) {
            // Uses the same formatting as onCreateOrderSucc and only logs; nothing is reported to
            // the framework here.
            if (orderinfo != null) {
                String orderId = String.format("'orderId':'%s'", orderinfo.getOrderId());
                String orderAmount = String.format("'orderAmount':'%s'", orderinfo.getOrderAmount());
                String payWay = String.format("'payWay':'%s'", orderinfo.getPayWay());
                String payWayName = String.format("'payWayName':'%s'", orderinfo.getPayWayName());
                SdkLogUtils.i(LOG_TAG, "onPayUserExit：" + orderId + orderAmount + payWay + payWayName);
            }
        }
    };
}
