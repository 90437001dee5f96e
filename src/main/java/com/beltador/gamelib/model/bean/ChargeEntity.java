/*
 * Groups the pieces of one charge request: an OrderInfo, a PayData, and three strings for channel
 * parameters, charge type and platform, all exposed through plain getters and setters.
 */
package com.beltador.gamelib.model.bean;

import com.beltador.gamelib.annotation.Since;

public class ChargeEntity {

	@Since("2.0.8")
	private String channelParams;

	private String chargeType;

    private OrderInfo orderInfo;
    
    private PayData paydata;

    private String platform;

    @Since("2.0.8")
	public String getChannelParams() {
		return channelParams;
	}

	public String getChargeType() {
		return chargeType;
	}

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public PayData getPaydata() {
		return paydata;
	}

	public String getPlatform() {
		return platform;
	}

	@Since("2.0.8")
	public void setChannelParams(String channelParams) {
		this.channelParams = channelParams;
	}

	public void setChargeType(String chargeType) {
		this.chargeType = chargeType;
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	public void setPaydata(PayData paydata) {
		this.paydata = paydata;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

}
