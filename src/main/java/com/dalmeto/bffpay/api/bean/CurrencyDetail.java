/*
 * Gson fills one entry of InitResult's currencies array from the init reply; the class only holds
 * the values and applies neither format nor align itself.
 */
package com.dalmeto.bffpay.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A currency's code, symbol, position of the symbol (align 0 before, 1 after the amount) and format.
 */
public class CurrencyDetail {
    @SerializedName("code")
    private String code;
    @SerializedName("symbol")
    private String symbol;
    /**
     * A reply without align leaves the int at 0, which reads as symbol-before.
     */
    @SerializedName("align")
    private int align;
    @SerializedName("format")
    private String format;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
