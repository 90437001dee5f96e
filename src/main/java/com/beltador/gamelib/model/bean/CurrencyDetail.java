package com.beltador.gamelib.model.bean;

/**
 * How one currency is shown: its code, symbol, format (with "%s" for the amount) and align (0 =
 * symbol before the amount, 1 = after).
 */
public class CurrencyDetail {
    private String code;
    private String symbol;
    private String format;
    private int align;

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

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }
}
