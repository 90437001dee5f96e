/*
 * Holds the take-over code and its expired value as the server returns them; both are filled only
 * through the setters.
 */
package com.beltador.gamelib.model.bean;

/**
 * Answer of /v1/takeovercode/create and /v1/takeovercode/index.
 */
public class TakeOverCodeResult extends BaseSvrResult {
    private String code;
    /**
     * A long whose unit is not set by this class; it stays 0 when the answer omits it.
     */
    private long expired;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getExpired() {
        return expired;
    }

    public void setExpired(long expired) {
        this.expired = expired;
    }
}
