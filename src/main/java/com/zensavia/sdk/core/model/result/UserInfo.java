/*
 * Logged-in user. DkSdkPlugin.channelLogin fills userId and userToken from the server's user_id
 * and token fields.
 */
package com.zensavia.sdk.core.model.result;

/**
 * 登录用户
 */
public class UserInfo {
    public String userId;
    public String userToken;
    /** 实名状态："1" 已认证，"-1" 未成年，其余未认证 */
    public String idcard;
}
