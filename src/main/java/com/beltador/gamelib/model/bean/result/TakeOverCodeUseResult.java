/*
 * Carries the login data returned after a take-over code is used, beside ret and msg from
 * BaseResult. The underscored getter names make toJson write refresh_token under that same
 * spelling.
 */
package com.beltador.gamelib.model.bean.result;

/**
 * Answer of /v1/takeovercode/takeover and /v1/takeovercode/takeover3rd.
 * It is a login: nid, token and refresh_token of the account taken over.
 */
public class TakeOverCodeUseResult extends BaseResult {
    private String nid;
    private String token;
    private String refresh_token;
    /**
     * accounttype and isguest stay 0 when the answer omits them; GuestCheckResult uses the same
     * isguest int, where 1 marks a guest.
     */
    private int accounttype;
    private int isguest;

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

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public int getAccounttype() {
        return accounttype;
    }

    public void setAccounttype(int accounttype) {
        this.accounttype = accounttype;
    }

    public int getIsguest() {
        return isguest;
    }

    public void setIsguest(int isguest) {
        this.isguest = isguest;
    }
}
