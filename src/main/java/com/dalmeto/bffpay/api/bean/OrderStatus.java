/*
 * Gson fills it from the data of the trade status reply.
 */
package com.dalmeto.bffpay.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Trade status of an order: status 1 is paid.
 */
public class OrderStatus {
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("status")
    private int status;
    @SerializedName("desc")
    private String desc;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Any status other than 1 counts as unpaid here, including the default 0 when the reply has no
     * status key; desc carries the server's text.
     */
    public boolean tradeSuccess() {
        return status == 1;
    }
}
