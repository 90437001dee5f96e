/*
 * Extends the base callback answer with seven purchase fields. Each field has a plain getter and
 * setter and stays null until it is set. All of them, including the amount and money fields, are
 * held as strings.
 */
package com.dalmeto.ad.analytics.applog.service;

import com.dalmeto.ad.analytics.common.core.network.PurchaseCallbackResult;

/**
 * The same callback answer, with the purchase as the server wants it reported.
 */
public class BytedanceCallbackResult extends PurchaseCallbackResult {
    /**
     * Every field is stored as the text the setter received, so numeric values such as amounts
     * keep whatever formatting the caller gave them.
     */
    private String productType;
    private String productName;
    private String productId;
    private String productAmount;
    private String rechargeType;
    private String currency;
    /**
     * This value is not parsed or checked here; a caller that needs a number must convert it.
     */
    private String money;

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductAmount() {
        return productAmount;
    }

    public void setProductAmount(String productAmount) {
        this.productAmount = productAmount;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
