/*
 * Builds the address of every server endpoint used elsewhere in the code. Most getters add a fixed
 * relative path to the base from getRequestUrl, so they all follow that one base. The three log
 * addresses are fixed absolute strings that ignore the base. The relative paths have no leading
 * slash, which is why the base must end with '/'.
 */
package com.zensavia.ui.b;

import android.text.TextUtils;

import com.zensavia.sdk.constant.SdkConstants;

/**
 * <b>说明</b>：接口管理
 */
public class UrlConfig {

    /**
     * 请求地址，注意末尾需要加 /
     */
    private static String requestUrl = "";

    /**
     * Resolves the base address each time it is called, with nothing cached. A non-empty
     * requestUrl wins; otherwise the result is the SDK base URL joined directly to its suffix.
     */
    private static String getRequestUrl() {
        if (!TextUtils.isEmpty(requestUrl)) {
            return requestUrl;
        }

        // The two constants are joined with no separator. For example, a base "B/" gives
        // getLogin() the value "B/user/login", but a base without the trailing slash would give
        // "Buser/login".
        return SdkConstants.SDK_BASE_URL + SdkConstants.SDK_BASE_SUFFIX_URL;
    }

    /**
     * 获取游戏日志地址
     */
    public static String getGameLog() {
        // The game, event and action log addresses are independent of requestUrl and the SDK
        // constants, so changing the base never moves them.
        return "https://glog.sdk.example/gamelog/";
    }


    /**
     * 获取事件日志地址
     */
    public static String getEventLog() {
        return "https://glog.sdk.example/eventlog/";
    }


    /**
     * 获取行为日志地址
     */
    public static String getActionLog() {
        return "https://glog.sdk.example/3sdk/";
    }


    /**
     * 在线状态
     */
    public static String getOnline() {
        // This and every getter below returns the current base followed by its relative path, so
        // an empty base leaves only the relative path.
        return getRequestUrl() + "user/online";
    }


    /**
     * SDK启动
     */
    public static String getStartup() {
        return getRequestUrl() + "system/startup";
    }


    /**
     * 登录接口
     */
    public static String getLogin() {
        return getRequestUrl() + "user/login";
    }


    /**
     * 手机注册
     */
    public static String getRegisterMobile() {
        return getRequestUrl() + "user/registermobile";
    }

    /**
     * 发送短信验证码
     */
    public static String getSmsSend() {
        return getRequestUrl() + "sms/send";
    }

    /**
     * 游客注册
     */
    public static String getRegisterOne() {
        return getRequestUrl() + "user/registerone";
    }


    /**
     * 用户注册
     */
    public static String getRegister() {
        return getRequestUrl() + "user/register";
    }


    /**
     * 上传角色信息
     */
    public static String getUproleinfo() {
        return getRequestUrl() + "user/uproleinfo";
    }


    /**
     * 退出登录接口
     */
    public static String getLogout() {
        return getRequestUrl() + "user/logout";
    }


    /**
     * 查询用户信息
     */
    public static String getQueryUserInfo() {
        return getRequestUrl() + "user/queryUserInfo";
    }


    /**
     * 玩家手机号绑定状态
     */
    @Deprecated
    public static String getBindingMobileStatus() {
        // This address is still built the same way as the others, even though the method is marked
        // deprecated.
        return getRequestUrl() + "user/checkHasMobile";
    }


    /**
     * 模拟器上报
     */
    @Deprecated
    public static String getSimulator() {
        return getRequestUrl() + "system/simulator";
    }


    /**
     * 查询订单
     */
    public static String getQueryorder() {
        // This is the order-query endpoint, built from the same base as getWebSdkPay.
        return getRequestUrl() + "pay/queryorder";
    }


    /**
     * 上报游戏在线时间
     */
    public static String getGameTime() {
        return getRequestUrl() + "user/upplaytime";
    }

    /**
     * web 支付页面
     */
    public static String getWebSdkPay() {
        // DkWebPayActivity POSTs the stripped parameter string to this address.
        return getRequestUrl() + "pay/sdkpay";
    }

    /**
     * web 登录注册
     */
    public static String getWebUser() {
        // The web page paths start with "web/", except the pay page, which sits under "pay/".
        return getRequestUrl() + "web/user/index";
    }


    /**
     * web 实名认证
     */
    public static String getWebIdentify() {
        // The relative path is "web/indentify/index", spelled exactly as the server path is
        // written here, so a change must match the server.
        return getRequestUrl() + "web/indentify/index";
    }


    /**
     * web 忘记密码
     */
    public static String getWebForgetpwd() {
        return getRequestUrl() + "web/forgetpwd/index";
    }

    /**
     * web 通用页面
     */
    public static String getWebCommon() {
        return getRequestUrl() + "web/common/index";
    }


    /**
     * web 用户协议
     */
    public static String getWebUserAgree() {
        return getRequestUrl() + "web/agreement";
    }


    /**
     * web 隐私协议
     */
    public static String getWebPrivacyAgree() {
        return getRequestUrl() + "web/privacy";
    }


    /**
     * 校验登录渠道
     */
    public static String getVerifyLoginChannel() {
        return getRequestUrl() + "user/verifyloginchannel";
    }



    /**
     * 登录渠道
     */
    public static String getLoginChannel() {
        return getRequestUrl() + "user/loginchannel";
    }


    /**
     * 查询渠道支付标识
     */
    public static String getChannelPayFlag() {
        return getRequestUrl() + "pay/getchannelpayflag";
    }


    /**
     * 查询渠道订单
     */
    public static String getQueryChannelOrder() {
        // Like the other pay getters, this one only adds a relative path, so it relies on the same
        // trailing-slash rule for the base.
        return getRequestUrl() + "pay/querychannelorder";
    }
}
