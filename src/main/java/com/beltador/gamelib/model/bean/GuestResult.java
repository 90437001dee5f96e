package com.beltador.gamelib.model.bean;

/**
 * Answer of /v1/genguest and /v2/genguest.
 * The guest's account and password are kept on the device for its next guest login.
 */
public class GuestResult extends BaseSvrResult {
    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
