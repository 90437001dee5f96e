/*
 * Adds the nid returned for the newly registered account to the fields inherited from
 * BaseSvrResult.
 */
package com.beltador.gamelib.model.bean;

/**
 * Answer of /v1/regphone and /v1/regemailbycode.
 */
public class RegisterResult extends BaseSvrResult {
    private String nid;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }
}
