/*
 * Holds five string fields (nid, region, roleId, token, zoneId) with plain getters and setters,
 * and fastjson maps each field to a JSON key through its @JSONField annotation.
 */
package com.beltador.gamelib.cross.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class UserInfo {
    /**
     * Each annotation name equals its field name, so the JSON key comes from the annotation and
     * stays fixed even if a field is renamed.
     */
    @JSONField(name = "nid")
    private String nid;
    @JSONField(name = "region")
    private String region;
    @JSONField(name = "roleId")
    private String roleId;
    @JSONField(name = "token")
    private String token;
    @JSONField(name = "zoneId")
    private String zoneId;

    public String getNid() {
        return this.nid;
    }

    public String getRegion() {
        return this.region;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public String getToken() {
        return this.token;
    }

    public String getZoneId() {
        return this.zoneId;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }
}
