/*
 * Holds the fields of an auth response: ids, access and refresh tokens with an expiry, guest and
 * new-account flags, a phone and an optional role id. It extends BaseSvrResult, is marked
 * @ParseData, and has only paired getters and setters that store values without checks.
 */
package com.beltador.gamelib.model.bean;

import com.beltador.eki_library.annotation.ParseData;

@ParseData
public class AuthLoginResult extends BaseSvrResult {
    private int isnew;
    private String nid;
    private int accounttype;
    private String token;
    /**
     * volatile makes a refresh token written by one thread visible at once to other threads
     * reading it through getRefresh_token; no other field here has that guarantee.
     */
    private volatile String refresh_token;
    private long expired_in;
    private String extra;
    private int isguest;
    private String phone;
    /**
     * Boxed Integer, unlike the int flags above, so it stays null when no role id was set or
     * parsed, and unboxing it unchecked throws NullPointerException.
     */
    private Integer roleid;

    public int getAccounttype() {
        return accounttype;
    }

    public long getExpired_in() {
        return expired_in;
    }

    public String getExtra() {
        return extra;
    }

    public int getIsguest() {
        return isguest;
    }

    public int getIsnew() {
        return isnew;
    }

    public String getNid() {
        return nid;
    }

    public String getPhone() {
        return phone;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public Integer getRoleid() {
        return roleid;
    }

    public String getToken() {
        return token;
    }

    public void setAccounttype(int accounttype) {
        this.accounttype = accounttype;
    }

    public void setExpired_in(long expired_in) {
        this.expired_in = expired_in;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setIsguest(int isguest) {
        this.isguest = isguest;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setRoleid(Integer roleid) {
        this.roleid = roleid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
