/*
 * Fetches the user's info on a new thread and hands the result to callback j on the activity's UI
 * thread. The request sends the given user's user_id and token on top of WebRequestBean's common
 * fields. The result takes user_id and idcard from the server but reuses the caller's token.
 */
package com.zensavia.ui.b;

import android.app.Activity;

import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.ui.bean.http.WebRequestBean;
import com.zensavia.ui.c.j;

import org.json.JSONObject;

/**
 * 查询用户信息（实名状态），结果在主线程交给回调
 */
public class e {

    public static void a(final Activity activity, final j callback, final UserInfo userInfo) {
        final CustomData extra = new CustomData();
        // With a null user, only the common fields are sent, and the result's token is null.
        if (userInfo != null) {
            extra.put("user_id", userInfo.userId);
            extra.put("token", userInfo.userToken);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject data = new b(UrlConfig.getQueryUserInfo(), new WebRequestBean().toJson(extra)).post();
                    final UserInfo result = new UserInfo();
                    result.userId = data.optString("user_id");
                    result.userToken = userInfo == null ? null : userInfo.userToken;
                    // optString yields an empty string when the server leaves a field out.
                    result.idcard = data.optString("idcard");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final b.Failure failure) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(failure.code, failure.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
