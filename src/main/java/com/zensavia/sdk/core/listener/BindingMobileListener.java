/*
 * Outcome of binding a mobile number: success, or failure with a code and message.
 */
package com.zensavia.sdk.core.listener;

public interface BindingMobileListener {
    void onSuccess();

    void onFailed(int errCode, String errMsg);
}
