/*
 * Plain bean with only fields and accessors; nothing here checks, converts or defaults a value.
 * Identifiers and amounts are strings and pass through as given, while num, age and payMethod are
 * ints and useUI is a boolean, so they read as 0 or false when never set.
 */
package com.dalmeto.pay.cn.bean;

/**
 * What the game sends to papersdk://api/pay/buy (the JSON names are the field names). money is the price
 * as text, e.g. "6.00".
 */
public class PayData {
    private String openId;
    private String roleId;
    private String roleName;
    private String zoneId;
    private String serverId;
    /**
     * As text, a price such as "6.00" is kept exactly, with its two decimals and no float
     * rounding.
     */
    private String money;
    private String currency;
    private String area;
    private String productId;
    private String channelProductId;
    private String productName;
    private String productDesc;
    private String shelfId;
    private String attachment;
    private String gameExtra;
    /**
     * An int, so an unset count reads as 0, not null.
     */
    private int num;
    private String extDetail;
    /**
     * 0 when unset; nothing here tells an unset age from an age of 0.
     */
    private int age;
    /**
     * false when unset.
     */
    private boolean useUI;
    /**
     * 0 when unset, like the other int fields.
     */
    private int payMethod;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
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

    public String getMoney() {
        return money;
    }

    /**
     * Stored as given; "6" and "6.00" are both accepted.
     */
    public void setMoney(String money) {
        this.money = money;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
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

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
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

    /**
     * No range check: a zero or negative count is stored as is.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public String getExtDetail() {
        return extDetail;
    }

    public void setExtDetail(String extDetail) {
        this.extDetail = extDetail;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * The is-prefix follows the JavaBean naming for booleans, so the property name stays useUI.
     */
    public boolean isUseUI() {
        return useUI;
    }

    public void setUseUI(boolean useUI) {
        this.useUI = useUI;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }
}
