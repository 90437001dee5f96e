/*
 * Server answer with an account's bound phone, email and third-party account types.
 */
package com.beltador.gamelib.model.bean;

import java.util.List;

/**
 * Answer of /v1/3rdlogin/name.
 * tplist holds the account types of the bound third-party accounts.
 */
public class BindInfoResult extends BaseSvrResult {
    /**
     * phone and email stay null when the answer omits them.
     */
    private String phone;
    private String email;
    /**
     * Null, not empty, when absent. The getter returns this same list, so changes to it show
     * through.
     */
    private List<Integer> tplist;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<Integer> getTplist() {
        return tplist;
    }

    public void setTplist(List<Integer> tplist) {
        this.tplist = tplist;
    }
}
