/*
 * Server answer saying, as an int, whether an account exists.
 */
package com.beltador.gamelib.model.bean;

/**
 * Answer of /v1/accountexists.
 */
public class AccountDetectResult extends BaseSvrResult {
    /**
     * Stays 0 if the answer omits it.
     */
    private int exists;

    public int getExists() {
        return exists;
    }

    public void setExists(int exists) {
        this.exists = exists;
    }
}
