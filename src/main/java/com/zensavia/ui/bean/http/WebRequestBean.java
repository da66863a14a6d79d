/*
 * Builds the parameters every request carries: the app id from the developer info, the channel,
 * and the current user from f.
 */
package com.zensavia.ui.bean.http;

import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.utils.GsonUtils;
import com.zensavia.ui.b.f;

import com.zensavia.sdk.core.model.CustomData;

import java.util.Map;

/**
 * 每个请求都带的参数：应用、渠道与登录用户
 */
public class WebRequestBean {
    /**
     * Initialisers run on each construction, so every bean reflects the values current at that
     * moment.
     */
    public String appid = Sdk.getInstance().getDeveloperInfo().getString("DK_APPID");
    public String channel = String.valueOf(ZensaVia.getInstance().getLogicChannel());
    public String user_id;
    public String token;

    public WebRequestBean() {
        // When no user is stored, user_id and token stay null.
        UserInfo userInfo = f.a();
        if (userInfo != null) {
            user_id = userInfo.userId;
            token = userInfo.userToken;
        }
    }

    /** 这些参数加上 extra 的各项，转成 JSON */
    public String toJson(Map<String, ?> extra) {
        // Gson turns the public fields into a map. The extra entries are added afterwards, so a
        // key such as user_id in extra replaces the bean's value.
        CustomData params = GsonUtils.getGson().fromJson(GsonUtils.getGson().toJson(this), CustomData.class);
        if (extra != null) {
            params.putAll(extra);
        }
        return params.toJSONString();
    }
}
