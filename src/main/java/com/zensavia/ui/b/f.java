/*
 * Keeps the logged-in user in a static field that WebRequestBean reads for every request; null
 * means no user.
 */
package com.zensavia.ui.b;

import com.zensavia.sdk.core.model.result.UserInfo;

/**
 * 当前登录的用户
 */
public class f {
    private static UserInfo userInfo;

    public static UserInfo a() {
        return userInfo;
    }

    public static void a(UserInfo user) {
        userInfo = user;
    }
}
