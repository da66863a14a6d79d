/*
 * Every method is an empty default, so a channel subclass overrides only what it needs.
 * ResultListenerHelper calls the login methods before the game's listener.
 */
package com.zensavia.sdk.core.callback;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.result.UserInfo;

/**
 * SDK结果回调，渠道按需覆盖
 */
public class DkResultCallback {
    public void loginSuccess(UserInfo userInfo) {
    }

    public void loginFail(int code, String msg) {
    }

    public void loginCancel() {
    }

    public void extendMethod(CustomData extData) {
    }
}
