/*
 * Login outcome; success carries the UserInfo built from the server's reply.
 */
package com.zensavia.sdk.core.listener;

import com.zensavia.sdk.core.model.result.UserInfo;

public interface LoginListener {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(int errCode, String errMsg);
}
