package com.dalmeto.bffpay.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Answer of order creation; youthCharge holds the limit details when a minor's charge is refused (1318).
 */
public class CreateOrderResult {
    @SerializedName("order_info")
    private OrderInfo orderInfo;
    @SerializedName("youth_charge")
    private Map<String, Object> youthCharge;

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public Map<String, Object> getYouthCharge() {
        return youthCharge;
    }

    public void setYouthCharge(Map<String, Object> youthCharge) {
        this.youthCharge = youthCharge;
    }
}
