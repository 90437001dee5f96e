/*
 * Adds haslocalguest to a BaseResult; it stays false until set, so a new instance reports success
 * with no local guest.
 */
package com.beltador.gamelib.model.bean.result;

/**
 * Answer of papersdk://api/account/haslocalguest.
 */
public class HasGuestResult extends BaseResult {
    private boolean haslocalguest;

    public boolean isHaslocalguest() {
        return haslocalguest;
    }

    public void setHaslocalguest(boolean haslocalguest) {
        this.haslocalguest = haslocalguest;
    }
}
