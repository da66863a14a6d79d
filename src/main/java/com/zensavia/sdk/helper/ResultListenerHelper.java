/*
 * Posts each SDK outcome to the main thread and calls the matching ZensaVia listener there. Login
 * outcomes go first to the channel's DkResultCallback on Sdk and then to the game's listener. A
 * listener is looked up when the posted task runs, not when it is posted, so a listener set in
 * between still receives the result. A missing listener makes the result a no-op.
 */
package com.zensavia.sdk.helper;

import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.callback.DkResultCallback;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.utils.SdkHandlerUtils;

/**
 * 把结果在主线程交给 ZensaVia 的监听；登录结果同时交给渠道的 DkResultCallback
 */
public class ResultListenerHelper {

    /**
     * Always the same singleton, so the repeated calls below read one shared set of listeners.
     */
    private static ZensaVia sdk() {
        return ZensaVia.getInstance();
    }

    public static void initSuccess() {
        // Posted even when the caller is already on the main thread, so the caller always returns
        // before the listener runs.
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The getter is called twice, so a listener cleared on another thread between the
                // check and the call would be read as null.
                if (sdk().getInitListener() != null) {
                    sdk().getInitListener().onSuccess();
                }
            }
        });
    }

    public static void initFail(final int code, final String msg) {
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdk().getInitListener() != null) {
                    sdk().getInitListener().onFailed(code, msg);
                }
            }
        });
    }

    public static void loginSuccess(final UserInfo userInfo) {
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The channel sees the user before the game listener does, within the same
                // main-thread task.
                DkResultCallback callback = Sdk.getInstance().getDkResultCallback();
                if (callback != null) {
                    callback.loginSuccess(userInfo);
                }
                if (sdk().getLoginListener() != null) {
                    sdk().getLoginListener().onSuccess(userInfo);
                }
            }
        });
    }

    public static void loginFail(final int code, final String msg) {
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Failure takes the same order as success: channel callback first, then the game
                // listener.
                DkResultCallback callback = Sdk.getInstance().getDkResultCallback();
                if (callback != null) {
                    callback.loginFail(code, msg);
                }
                if (sdk().getLoginListener() != null) {
                    sdk().getLoginListener().onFailed(code, msg);
                }
            }
        });
    }

    public static void logoutSuccess() {
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdk().getLogoutListener() != null) {
                    sdk().getLogoutListener().onSuccess();
                }
            }
        });
    }

    public static void logoutFail(final int code, final String msg) {
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdk().getLogoutListener() != null) {
                    sdk().getLogoutListener().onFailed(code, msg);
                }
            }
        });
    }

    /**
     * Reached from the pay plugin's flow; DkSdkPlugin itself reports only failures of the order
     * request.
     */
    public static void paySuccess() {
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdk().getPayListener() != null) {
                    sdk().getPayListener().onSuccess();
                }
            }
        });
    }

    /**
     * Also called when the server fails to create the channel order, before any channel payment
     * starts.
     */
    public static void payFail(final int code, final String msg) {
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdk().getPayListener() != null) {
                    sdk().getPayListener().onFailed(code, msg);
                }
            }
        });
    }

    public static void payCancel() {
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdk().getPayListener() != null) {
                    sdk().getPayListener().onCancel();
                }
            }
        });
    }

    /**
     * Called when plugin 0's role upload gets a server reply.
     */
    public static void submitSuccess() {
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdk().getSubmitRoleInfoListener() != null) {
                    sdk().getSubmitRoleInfoListener().onSuccess();
                }
            }
        });
    }

    public static void submitFail(final int code, final String msg) {
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdk().getSubmitRoleInfoListener() != null) {
                    sdk().getSubmitRoleInfoListener().onFailed(code, msg);
                }
            }
        });
    }
}
