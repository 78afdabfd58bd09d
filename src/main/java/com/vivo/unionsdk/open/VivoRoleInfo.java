/*
 * Holds a player's role as five final strings fixed by the constructor and never checked, so any
 * may be null.
 */
package com.vivo.unionsdk.open;

/**
 * The player's role in the game, reported to the platform.
 */
public class VivoRoleInfo {
    private final String roleName;
    private final String roleLevel;
    private final String roleId;
    private final String areaId;
    private final String areaName;

    /**
     * All five parameters are strings, so swapping two of them still compiles; keep the order
     * name, level, id, area id, area name.
     */
    public VivoRoleInfo(String roleName, String roleLevel, String roleId, String areaId, String areaName) {
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.roleId = roleId;
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
