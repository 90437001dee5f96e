package com.beltador.gamelib.model.bean;

/**
 * Answer of the charge check and charge report. limit 0 means the charge is allowed.
 */
public class ChargeResult extends BaseSvrResult {
    private int limit;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
