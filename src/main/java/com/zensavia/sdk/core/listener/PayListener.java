/*
 * Payment outcome, delivered on the main thread as success, cancel or failure.
 */
package com.zensavia.sdk.core.listener;

public interface PayListener {
    void onSuccess();

    void onCancel();

    void onFailed(int errCode, String errMsg);
}
