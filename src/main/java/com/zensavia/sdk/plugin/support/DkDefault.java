/*
 * Shared default behavior that channels can call instead of writing their own. Role submission
 * here goes to plugin 0's uploadRoleInfo.
 */
package com.zensavia.sdk.plugin.support;

import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.RoleInfoParams;

/**
 * 渠道共用的默认实现
 */
public class DkDefault {

    /** 角色信息交给插件0上报 */
    public static void submitRoleInfo(RoleInfoParams param) {
        CustomData customData = new CustomData();
        // Stored under the key roleInfo as the original object, not a copy.
        customData.put("roleInfo", param);
        // If plugin 0 is missing or lacks the method, this logs and does nothing.
        ZensaVia.getInstance().invokePluginMethod(ZensaVia.PLUGIN_TYPE_SDK, "uploadRoleInfo", customData);
    }
}
