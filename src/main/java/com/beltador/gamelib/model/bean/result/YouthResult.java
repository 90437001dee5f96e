package com.beltador.gamelib.model.bean.result;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.gamelib.model.bean.BaseSvrResult;

/**
 * Answer of the youth (anti-addiction) login check. limit 1 means the account is under the youth
 * limits; limitType says which one applies (0 none, 1 play time, 2 curfew, 3 too young).
 * Times are in seconds.
 */
public class YouthResult extends BaseSvrResult {
    private int limit;
    private int limitType;
    private int loginban;
    private int age;
    private int isGuest;
    private int isVaild;
    private int isHoliday;
    private int onlineToday;
    private int remainOnline;
    private String curfewStartTime;
    private String curfewEndTime;

    /**
     * An account without youth limits counts as adult, so a failed check (limit left at 0) does
     * too.
     */
    @JSONField(serialize = false)
    public boolean isAdult() {
        return limit == 0;
    }

    /**
     * A detached copy, to be carried inside a login result.
     */
    public YouthResult export() {
        return JSON.parseObject(JSON.toJSONString(this), YouthResult.class);
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public int getLoginban() {
        return loginban;
    }

    public void setLoginban(int loginban) {
        this.loginban = loginban;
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

    public int getIsVaild() {
        return isVaild;
    }

    public void setIsVaild(int isVaild) {
        this.isVaild = isVaild;
    }

    public int getIsHoliday() {
        return isHoliday;
    }

    public void setIsHoliday(int isHoliday) {
        this.isHoliday = isHoliday;
    }

    public int getOnlineToday() {
        return onlineToday;
    }

    public void setOnlineToday(int onlineToday) {
        this.onlineToday = onlineToday;
    }

    public int getRemainOnline() {
        return remainOnline;
    }

    public void setRemainOnline(int remainOnline) {
        this.remainOnline = remainOnline;
    }

    public String getCurfewStartTime() {
        return curfewStartTime;
    }

    public void setCurfewStartTime(String curfewStartTime) {
        this.curfewStartTime = curfewStartTime;
    }

    public String getCurfewEndTime() {
        return curfewEndTime;
    }

    public void setCurfewEndTime(String curfewEndTime) {
        this.curfewEndTime = curfewEndTime;
    }
}
