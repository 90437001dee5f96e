/*
 * Adds the two masked contacts to the inherited server result. Each field stays null when the
 * answer leaves it out, since no default is set here.
 */
package com.beltador.gamelib.model.bean;

/**
 * Answer of /v1/security/get: the account's safe phone and email, masked.
 */
public class SafeAccountResult extends BaseSvrResult {
    private String safephone;
    private String safeemail;

    public String getSafephone() {
        return safephone;
    }

    public void setSafephone(String safephone) {
        this.safephone = safephone;
    }

    public String getSafeemail() {
        return safeemail;
    }

    public void setSafeemail(String safeemail) {
        this.safeemail = safeemail;
    }
}
