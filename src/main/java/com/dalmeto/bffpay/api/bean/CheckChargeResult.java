package com.dalmeto.bffpay.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the charge-limit check: limit 0 lets the charge through.
 */
public class CheckChargeResult {
    @SerializedName("limit")
    private int limit;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
