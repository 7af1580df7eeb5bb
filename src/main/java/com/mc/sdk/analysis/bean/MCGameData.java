/*
 * Serializable holder for one role event, filled by the game through its setters and handed to
 * MCAPI.reportData. ExampleGame uses dataType 1 when it enters the game.
 */
package com.mc.sdk.analysis.bean;

import java.io.Serializable;

/**
 * 游戏数据上报: dataType 1 进入游戏, 2 创建角色, 3 角色升级.
 */
public class MCGameData implements Serializable {

    /**
     * Not checked here: a value outside 1 to 3 is stored as given, and the default is 0.
     */
    private int dataType;
    private String roleId;
    private String roleName;
    /**
     * An int that stays 0 until it is set. The role and zone strings stay null until then.
     */
    private int roleLevel;
    private String zoneId;  //区服id
    private String zoneName;  //区服名称

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
