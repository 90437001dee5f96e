package com.beltador.gamelib.model.bean;

/**
 * Answer of /v1/isguest. isguest 1 means the account is a guest.
 */
public class GuestCheckResult extends BaseSvrResult {
    private int isguest;

    public int getIsguest() {
        return isguest;
    }

    public void setIsguest(int isguest) {
        this.isguest = isguest;
    }
}
