/*
 * Contract each channel implements. ZensaVia calls init, login, logout and submitRoleInfo through
 * it, and the Application hooks run before any Activity exists.
 */
package com.zensavia.ucsdk;

import android.app.Application;
import android.content.Context;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.RoleInfoParams;

/**
 * 渠道SDK的接入接口，ZensaVia经它调用渠道
 */
public interface ISdkApiManager {
    /**
     * Application-stage hook called with the base context.
     */
    void initAppAttachBaseContext(Context base);

    void initAppCreate(Application application);

    void init();

    void login();

    /**
     * The argument's type is Object, so each channel decides what it receives and how to read it.
     */
    void channelLoginVerifyResult(Object resultData);

    void logout();

    void submitRoleInfo(RoleInfoParams param);

    void pay(CustomData resultData);

    void exitGame();
}
