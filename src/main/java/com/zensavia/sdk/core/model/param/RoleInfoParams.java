/*
 * The game's role description. ZensaVia.submitRoleInfo passes it to the channel manager, and
 * DkDefault.submitRoleInfo puts it under the key roleInfo for plugin 0. Only the id, name, level
 * and server fields have getters; the rest are reached only through the object as a whole. It is
 * also nested in PayParams, so the same role data can go with an order.
 */
package com.zensavia.sdk.core.model.param;

/**
 * 角色信息
 */
public class RoleInfoParams {
    /**
     * An integer code whose values are set by the caller; nothing here checks its range.
     */
    private int dataType;
    private String roleId;
    private int roleVip;
    private String roleName;
    private int roleLevel;
    private String rolePartyId;
    private String rolePartyName;
    /**
     * Stored as a float, unlike the integer level and VIP fields.
     */
    private float roleBalance;
    private String serverId;
    private String serverName;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleVip(int roleVip) {
        this.roleVip = roleVip;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRolePartyId(String rolePartyId) {
        this.rolePartyId = rolePartyId;
    }

    public void setRolePartyName(String rolePartyName) {
        this.rolePartyName = rolePartyName;
    }

    public void setRoleBalance(float roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
