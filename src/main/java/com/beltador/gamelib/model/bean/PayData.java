/*
 * Carries the details of one payment: product, currency, role, server and zone data, plus payment
 * method and UI flags. Most members are plain stored values. Two accessors compute their result
 * instead: getExtra creates its JSON object on first use, and getPrice builds its text from money.
 */
package com.beltador.gamelib.model.bean;

import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.constant.PayConstant;

public class PayData {

	private int accountType;

	private int age;

	private String channelProductId;

	private String currency;

	private String extDetail;

	/**
	 * Holds null until getExtra first runs, and again after setExtra(null).
	 */
	private JSONObject extra;

	/**
	 * Decimal amount that getPrice formats; moneyNum below is a separate int with no link to it in
	 * this class.
	 */
	private double money;

	private int moneyNum;

	private String openId;
	
	private String partyName;

	@PayConstant.PayMethod
	@Since("1.9.1")
	private int payMethod;

	private String price;

	private String productDesc;

	private String productId;
	
	private String productName;
	
	private String roleId;
	
	/**
	 * An int here, whereas GameData keeps roleLevel as a String, so copying between the two needs
	 * a parse.
	 */
	private int roleLevel;
	
	private String roleName;
	
	private String serverId;

	private boolean useUI;

	private String vipLevel;

	private String zoneId;

	private String zoneName;

	public int getAccountType() {
		return accountType;
	}
	
	public int getAge() {
		return age;
	}

	public String getChannelProductId() {
		return channelProductId;
	}

	public String getCurrency() {
		return currency;
	}

	public String getExtDetail() {
		return extDetail;
	}

	/**
	 * Lazily creates an empty JSONObject and stores it, so callers can put keys into the returned
	 * object and those keys stay attached to this PayData. A later setExtra replaces the whole
	 * object.
	 */
	public JSONObject getExtra() {
		if (extra == null) {
			extra = new JSONObject();
		}
		return extra;
	}

	public double getMoney() {
		return money;
	}

	public int getMoneyNum() {
		return moneyNum;
	}
	
	public String getOpenId() {
		return openId;
	}

	public String getPartyName() {
		return partyName;
	}

	public int getPayMethod() {
		return payMethod;
	}

	/**
	 * Formats money instead of returning a stored string. A whole amount is cast to long to drop
	 * the fraction, so 6.0 gives "6", 6.5 gives "6.5" and 0.0 gives "0".
	 */
	public String getPrice() {
		if (money % (double) 1 == 0.0D) {
			return String.valueOf((long) money);
		} else {
			return String.valueOf(money);
		}
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getRoleId() {
		return roleId;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public String getZoneId() {
		return zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	@Since("2.0.2")
	public boolean isUseUI() {
		return useUI;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}
	
	public void setAge(int age) {
		this.age = age;
	}

	public void setChannelProductId(String channelProductId) {
		this.channelProductId = channelProductId;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setExtDetail(String extDetail) {
		this.extDetail = extDetail;
	}

	public void setExtra(JSONObject extra) {
		this.extra = extra;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setPayMethod(int payMethod) {
		this.payMethod = payMethod;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	@Since("2.0.2")
	public void setUseUI(boolean useUI) {
		this.useUI = useUI;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

}
