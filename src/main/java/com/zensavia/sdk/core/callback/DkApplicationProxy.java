/*
 * Application-level hooks for a channel, matching the initAppAttachBaseContext and initAppCreate
 * steps of ISdkApiManager.
 */
package com.zensavia.sdk.core.callback;

import android.app.Application;
import android.content.Context;

/**
 * Application钩子，由渠道实现
 */
public interface DkApplicationProxy {
    void onAppAttachBaseContext(Context base);

    void onAppCreate(Application application);
}
