/*
 * Outcome of an account switch: success, or failure with a code and message.
 */
package com.zensavia.sdk.core.listener;

public interface SwitchAccountListener {
    void onSuccess();

    void onFailed(int errCode, String errMsg);
}
