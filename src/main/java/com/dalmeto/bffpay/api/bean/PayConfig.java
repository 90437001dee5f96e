/*
 * Gson fills it from the pay-way reply; payMsg stays null, not empty, when the reply has no
 * pay_msg, so iterating it needs a null check.
 */
package com.dalmeto.bffpay.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The pay ways the cashier offers.
 */
public class PayConfig {
    @SerializedName("pay_msg")
    private List<PayWayEntity> payMsg;

    public List<PayWayEntity> getPayMsg() {
        return payMsg;
    }

    public void setPayMsg(List<PayWayEntity> payMsg) {
        this.payMsg = payMsg;
    }
}
