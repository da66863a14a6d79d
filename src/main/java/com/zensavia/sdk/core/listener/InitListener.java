/*
 * Outcome of SDK start-up, delivered on the main thread by ResultListenerHelper.
 */
package com.zensavia.sdk.core.listener;

public interface InitListener {
    void onSuccess();

    void onFailed(int errCode, String errMsg);
}
