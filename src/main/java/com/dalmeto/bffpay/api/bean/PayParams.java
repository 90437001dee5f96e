/*
 * Request bean of createOrder, which passes it through toMap: Gson writes it to JSON and each
 * top-level value becomes a string form field under its SerializedName key. An unset String field
 * is left out of the form, but num is an int, so it is sent every time, as "0" when never set.
 * Getters and setters only copy values; nothing here checks ids, money or currency, and the wire
 * key follows the annotation, not the Java field name.
 */
package com.dalmeto.bffpay.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Request of order creation.
 */
public class PayParams {
    @SerializedName("nid")
    private String nid;
    @SerializedName("token")
    private String token;
    @SerializedName("role_id")
    private String roleId;
    @SerializedName("zone_id")
    private String zoneId;
    @SerializedName("server_id")
    private String serverId;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("channel_product_id")
    private String channelProductId;
    @SerializedName("product_name")
    private String productName;
    /**
     * Sent as the exact text set, so "6.00" and "6" reach the server as different values;
     * getPayWayConfig sends money and currency under the same keys.
     */
    @SerializedName("money")
    private String money;
    @SerializedName("currency")
    private String currency;
    /**
     * shelf_id and area are also the keys getPayWayConfig sends.
     */
    @SerializedName("shelf_id")
    private String shelfId;
    /**
     * attachment, game_extra and extra are plain strings, so JSON text stored in one is sent as a
     * single string field, not as nested fields.
     */
    @SerializedName("attachment")
    private String attachment;
    @SerializedName("game_extra")
    private String gameExtra;
    /**
     * An int rather than a String, so it cannot be left out: num 3 is sent as "3", an unset one as
     * "0".
     */
    @SerializedName("num")
    private int num;
    /**
     * The same charge_type key names a pay way in PayWayEntity.
     */
    @SerializedName("charge_type")
    private String chargeType;
    @SerializedName("extra")
    private String extra;
    @SerializedName("area")
    private String area;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getChannelProductId() {
        return channelProductId;
    }

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getShelfId() {
        return shelfId;
    }

    public void setShelfId(String shelfId) {
        this.shelfId = shelfId;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getGameExtra() {
        return gameExtra;
    }

    public void setGameExtra(String gameExtra) {
        this.gameExtra = gameExtra;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
