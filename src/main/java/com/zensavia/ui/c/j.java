/*
 * Implemented by callers of e.a; both methods are invoked on the UI thread.
 */
package com.zensavia.ui.c;

import com.zensavia.sdk.core.model.result.UserInfo;

/**
 * 用户信息查询回调
 */
public interface j {
    void onSuccess(UserInfo userInfo);

    void onFailed(int code, String msg);
}
