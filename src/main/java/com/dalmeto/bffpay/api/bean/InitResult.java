/*
 * Gson fills it from the init reply's data; BffPayService stores a successful one in BffPayCache
 * for later readers.
 */
package com.dalmeto.bffpay.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Pay init answer: the pay env ("debug" = sandbox) and the server's currencies.
 */
public class InitResult {
    @SerializedName("pay_env")
    private String payEnv;
    /**
     * Stays null, not empty, when the reply has no currencies key.
     */
    @SerializedName("currencies")
    private CurrencyDetail[] currencies;

    public String getPayEnv() {
        return payEnv;
    }

    public void setPayEnv(String payEnv) {
        this.payEnv = payEnv;
    }

    public CurrencyDetail[] getCurrencies() {
        return currencies;
    }

    public void setCurrencies(CurrencyDetail[] currencies) {
        this.currencies = currencies;
    }
}
