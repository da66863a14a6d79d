/*
 * Logout outcome: success, or failure with a code and message.
 */
package com.zensavia.sdk.core.listener;

public interface LogoutListener {
    void onSuccess();

    void onFailed(int errCode, String errMsg);
}
