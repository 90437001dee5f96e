/*
 * Request bean of checkCharge: toMap sends each field under its SerializedName key as a string
 * form field, and a field still null is left out of the form, so an unset age or specified_age is
 * simply not sent. The wire key comes from the annotation, not the Java name, so renaming a field
 * keeps the request unchanged while editing an annotation changes it.
 */
package com.dalmeto.bffpay.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Request of the minors' charge-limit check.
 */
public class CheckChargeParams {
    @SerializedName("nid")
    private String nid;
    @SerializedName("token")
    private String token;
    @SerializedName("zone_id")
    private String zoneId;
    @SerializedName("role_id")
    private String roleId;
    /**
     * Sent exactly as set; nothing here checks that it parses as an amount or matches currency.
     */
    @SerializedName("pre_money")
    private String preMoney;
    /**
     * specified_age and age are separate keys; setting one does not fill the other.
     */
    @SerializedName("specified_age")
    private String specifiedAge;
    @SerializedName("age")
    private String age;
    @SerializedName("currency")
    private String currency;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getPreMoney() {
        return preMoney;
    }

    public void setPreMoney(String preMoney) {
        this.preMoney = preMoney;
    }

    public String getSpecifiedAge() {
        return specifiedAge;
    }

    public void setSpecifiedAge(String specifiedAge) {
        this.specifiedAge = specifiedAge;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
