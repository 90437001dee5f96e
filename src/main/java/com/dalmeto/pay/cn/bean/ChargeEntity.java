/*
 * Mutable holder for one payment attempt, grouping its pay data, order info, charge type, platform
 * and channel parameters. It only has getters and setters with no checks, so any field may be null
 * until set.
 */
package com.dalmeto.pay.cn.bean;

import com.dalmeto.bffpay.api.bean.OrderInfo;

public class ChargeEntity {

    //支付数据
    private PayData paydata;

    //订单信息
    private OrderInfo orderInfo;

    //拉起支付及创单参数
    private String chargeType;

    //支付平台
    private String platform;

    //支付相关参数
    private String channelParams;

    public PayData getPaydata() {
        return paydata;
    }

    public void setPaydata(PayData paydata) {
        this.paydata = paydata;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    /**
     * Only set once order creation succeeds, so failure reports built from this entity carry a
     * null order.
     */
    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getChannelParams() {
        return channelParams;
    }

    public void setChannelParams(String channelParams) {
        this.channelParams = channelParams;
    }

}
