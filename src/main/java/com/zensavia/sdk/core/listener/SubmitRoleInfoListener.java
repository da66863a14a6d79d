/*
 * Outcome of the server upload of role information, delivered on the main thread.
 */
package com.zensavia.sdk.core.listener;

public interface SubmitRoleInfoListener {
    void onSuccess();

    void onFailed(int errCode, String errMsg);
}
