/*
 * Gson-mapped bean nested in LoginResult under youth_msg, holding status values the server sends
 * as flat JSON fields. It only stores them: no method here computes or checks anything, and each
 * setter overwrites a single field.
 */
package com.dalmeto.bfflogin.api.bean;

import com.google.gson.annotations.SerializedName;

public class YouthMsg{

    /**
     * Keys mix styles (limitType in camel case, the others lower case or snake case), so each must
     * match the server's JSON exactly; a mismatched key leaves the field at its default.
     */
    @SerializedName("limitType")
    private int limitType;
    @SerializedName("authstatus")
    private int authStatus;
    @SerializedName("realid")
    private String realId;
    @SerializedName("realname")
    private String realName;
    @SerializedName("limit")
    private int limit;
    /**
     * Flags such as loginban, is_guest, hasrealinfo and is_holiday are ints, and an absent key
     * reads as 0, which cannot be told apart from a sent 0.
     */
    @SerializedName("loginban")
    private int loginBan;
    /**
     * The ban start and end stay raw strings; nothing here parses them, so their format is
     * whatever the server sends.
     */
    @SerializedName("loginbanbeg")
    private String loginBanBeg;
    @SerializedName("loginbanend")
    private String loginBanEnd;
    @SerializedName("onlinetoday")
    private int onlineToday;
    @SerializedName("ret")
    private int ret;
    @SerializedName("age")
    private int age;
    @SerializedName("is_guest")
    private int isGuest;
    @SerializedName("hasrealinfo")
    private int hasRealInfo;
    @SerializedName("is_holiday")
    private int isHoliday;
    /**
     * remaintoday and onlinetoday are independent ints; no sum or difference between them is
     * computed here.
     */
    @SerializedName("remaintoday")
    private int remainToday;
    @SerializedName("limit_age")
    private int limitAge;
    /**
     * adult is the only boolean here, so an absent key means false; age and limit_age stay
     * separate ints and are not compared with it.
     */
    @SerializedName("adult")
    private boolean adult;

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public String getRealId() {
        return realId;
    }

    public void setRealId(String realId) {
        this.realId = realId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLoginBan() {
        return loginBan;
    }

    public void setLoginBan(int loginBan) {
        this.loginBan = loginBan;
    }

    public String getLoginBanBeg() {
        return loginBanBeg;
    }

    public void setLoginBanBeg(String loginBanBeg) {
        this.loginBanBeg = loginBanBeg;
    }

    public String getLoginBanEnd() {
        return loginBanEnd;
    }

    public void setLoginBanEnd(String loginBanEnd) {
        this.loginBanEnd = loginBanEnd;
    }

    public int getOnlineToday() {
        return onlineToday;
    }

    public void setOnlineToday(int onlineToday) {
        this.onlineToday = onlineToday;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getIsGuest() {
        return isGuest;
    }

    public void setIsGuest(int isGuest) {
        this.isGuest = isGuest;
    }

    public int getHasRealInfo() {
        return hasRealInfo;
    }

    public void setHasRealInfo(int hasRealInfo) {
        this.hasRealInfo = hasRealInfo;
    }

    public int getIsHoliday() {
        return isHoliday;
    }

    public void setIsHoliday(int isHoliday) {
        this.isHoliday = isHoliday;
    }

    public int getRemainToday() {
        return remainToday;
    }

    public void setRemainToday(int remainToday) {
        this.remainToday = remainToday;
    }

    public int getLimitAge() {
        return limitAge;
    }

    public void setLimitAge(int limitAge) {
        this.limitAge = limitAge;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

}
