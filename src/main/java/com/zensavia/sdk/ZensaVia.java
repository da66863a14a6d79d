/*
 * Singleton facade between the game and the SDK. init stores the activity on Sdk, builds the fixed
 * plugin array and starts the channel manager. Login, logout and role submission then go to that
 * manager, while pay, exit and named calls go to plugins picked by their PLUGIN_TYPE index.
 * Lifecycle calls are forwarded to the DkActivityCallback held by Sdk. The listener fields are
 * stored here and read by ResultListenerHelper when results arrive.
 */
package com.zensavia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.zensavia.plugin.UCSDKGamePlugin;
import com.zensavia.plugin.UCSDKManager;
import com.zensavia.plugin.UCSDKPayPlugin;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.callback.DkActivityCallback;
import com.zensavia.sdk.core.listener.BindingMobileListener;
import com.zensavia.sdk.core.listener.InitListener;
import com.zensavia.sdk.core.listener.LoginListener;
import com.zensavia.sdk.core.listener.LogoutListener;
import com.zensavia.sdk.core.listener.PayListener;
import com.zensavia.sdk.core.listener.SubmitRoleInfoListener;
import com.zensavia.sdk.core.listener.SwitchAccountListener;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.PayParams;
import com.zensavia.sdk.core.model.param.RoleInfoParams;
import com.zensavia.sdk.plugin.impl.IGamePlugin;
import com.zensavia.sdk.plugin.impl.IPayPlugin;
import com.zensavia.sdk.plugin.impl.IPlugin;
import com.zensavia.sdk.utils.SdkLogUtils;
import com.zensavia.ucsdk.ISdkApiManager;
import com.zensavia.ui.DkSdkPlugin;

/**
 * SDK入口：游戏经它调用渠道，渠道经它调用插件
 */
public class ZensaVia {

    public static final String LOG_TAG = "ZensaVia";
    /** 插件类型：0 SDK自身，1 支付，2 游戏 */
    public static final int PLUGIN_TYPE_SDK = 0;
    public static final int PLUGIN_TYPE_PAY = 1;
    public static final int PLUGIN_TYPE_GAME = 2;

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final ZensaVia instance = new ZensaVia();

    private InitListener initListener;
    private LoginListener loginListener;
    private LogoutListener logoutListener;
    private SwitchAccountListener switchAccountListener;
    private PayListener payListener;
    private SubmitRoleInfoListener submitRoleInfoListener;
    private BindingMobileListener bindingMobileListener;

    /**
     * Empty until init runs, so before then invokePluginMethod logs and returns null for every
     * type.
     */
    private IPlugin[] plugins = new IPlugin[0];
    private ISdkApiManager apiManager;

    public static ZensaVia getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        SdkLogUtils.i(LOG_TAG, "init");
        // Stored before the plugins and the channel manager are created, so their init work can
        // read the activity from Sdk.
        Sdk.getInstance().setActivity(activity);
        // Each element's position must match the PLUGIN_TYPE constants: 0 is the SDK plugin, 1 the
        // pay plugin and 2 the game plugin.
        plugins = new IPlugin[]{new DkSdkPlugin(), new UCSDKPayPlugin(), new UCSDKGamePlugin()};
        // The manager is set only here, so login, logout and submitRoleInfo need init to have run
        // first.
        apiManager = UCSDKManager.getInstance();
        apiManager.init();
    }

    public void login() {
        apiManager.login();
    }

    public void logout() {
        apiManager.logout();
    }

    public void submitRoleInfo(RoleInfoParams roleInfo) {
        apiManager.submitRoleInfo(roleInfo);
    }

    public void pay(PayParams payParams) {
        // The pay plugin receives the caller's PayParams object under the key payParams inside a
        // new CustomData.
        CustomData customData = new CustomData();
        customData.put("payParams", payParams);
        ((IPayPlugin) plugins[PLUGIN_TYPE_PAY]).pay(customData);
    }

    /**
     * Uses a direct index and a cast with no support check, so the plugin at index 2 must
     * implement IGamePlugin.
     */
    public void exitGame() {
        ((IGamePlugin) plugins[PLUGIN_TYPE_GAME]).exitGame(new CustomData());
    }

    /** 插件0上报游戏时长 */
    public void setGameTime() {
        // Resolved by name through reflection in DkSdkPlugin; the CustomData passed is null.
        invokePluginMethod(PLUGIN_TYPE_SDK, "uploadGameTime");
    }

    public Object invokePluginMethod(int type, String methodName) {
        return invokePluginMethod(type, methodName, null);
    }

    /**
     * 调用该类型插件的方法；插件不存在或不支持该方法时返回 null
     */
    public Object invokePluginMethod(int type, String methodName, CustomData customData) {
        // Both the index range and the plugin's own support check must pass. For example, type 3
        // with three plugins fails the range test, so the call is logged and null is returned.
        if (type >= 0 && type < plugins.length && plugins[type].isSupportMethod(methodName)) {
            return plugins[type].invokeMethod(methodName, customData);
        }
        SdkLogUtils.i(LOG_TAG, "plugin " + type + " does not support " + methodName);
        return null;
    }

    /** 逻辑渠道号，来自 meta-data DK_CHANNEL，没有时为 0 */
    public int getLogicChannel() {
        CustomData info = Sdk.getInstance().getDeveloperInfo();
        // A missing key gives 0. A value that is present but not numeric makes getInteger throw
        // NumberFormatException.
        return info.contains("DK_CHANNEL") ? info.getInteger("DK_CHANNEL") : 0;
    }

    private DkActivityCallback activityCallback() {
        // Read on every call, so a callback set on Sdk later takes effect at once; every forwarder
        // below needs one to be set.
        return Sdk.getInstance().getActivityCallback();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityCallback().onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        activityCallback().onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        activityCallback().onConfigurationChanged(newConfig);
    }

    public void onDestroy() {
        activityCallback().onDestroy();
    }

    public void onNewIntent(Intent intent) {
        activityCallback().onNewIntent(intent);
    }

    public void onPause() {
        activityCallback().onPause();
    }

    public void onRestart() {
        activityCallback().onRestart();
    }

    public void onResume() {
        activityCallback().onResume();
    }

    public void onStart() {
        activityCallback().onStart();
    }

    public void onStop() {
        activityCallback().onStop();
    }

    public InitListener getInitListener() {
        return initListener;
    }

    public void setInitListener(InitListener initListener) {
        this.initListener = initListener;
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public LogoutListener getLogoutListener() {
        return logoutListener;
    }

    public void setLogoutListener(LogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public void setSwitchAccountListener(SwitchAccountListener switchAccountListener) {
        this.switchAccountListener = switchAccountListener;
    }

    public PayListener getPayListener() {
        return payListener;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public SubmitRoleInfoListener getSubmitRoleInfoListener() {
        return submitRoleInfoListener;
    }

    public void setSubmitRoleInfoListener(SubmitRoleInfoListener submitRoleInfoListener) {
        this.submitRoleInfoListener = submitRoleInfoListener;
    }

    public void setBindingMobileListener(BindingMobileListener bindingMobileListener) {
        this.bindingMobileListener = bindingMobileListener;
    }
}
