/*
 * Gson fills it from the order_info object of a CreateOrderResult; it only carries the server's
 * strings, and every field stays null when its key is missing from the reply. Wire keys come from
 * the SerializedName annotations, so a renamed Java field keeps reading the same key.
 */
package com.dalmeto.bffpay.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * An order created by the pay server.
 */
public class OrderInfo {
    /**
     * getTradeStatus sends an order id under this same order_id key.
     */
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("channel_order_id")
    private String channelOrderId;
    /**
     * Kept as the server's text; nothing in this class checks or computes it.
     */
    @SerializedName("sign")
    private String sign;
    @SerializedName("accnt_id")
    private String accntId;
    @SerializedName("pay_notify_url")
    private String payNotifyUrl;
    @SerializedName("order_extra")
    private String orderExtra;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getChannelOrderId() {
        return channelOrderId;
    }

    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAccntId() {
        return accntId;
    }

    public void setAccntId(String accntId) {
        this.accntId = accntId;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getOrderExtra() {
        return orderExtra;
    }

    public void setOrderExtra(String orderExtra) {
        this.orderExtra = orderExtra;
    }
}
