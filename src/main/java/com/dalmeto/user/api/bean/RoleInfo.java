/*
 * A plain mutable holder of a role's id and level, both kept as text and null until set.
 */
package com.dalmeto.user.api.bean;

/**
 * The game role, read from the parameters of papersdk://api/account/submitdata.
 */
public class RoleInfo {
    private String roleId;
    /**
     * Stored as a string; nothing here parses it as a number.
     */
    private String roleLevel;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}
