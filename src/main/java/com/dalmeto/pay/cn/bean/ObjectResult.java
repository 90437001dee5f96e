package com.dalmeto.pay.cn.bean;

/**
 * Puts an answer's payload under "data" of the router answer.
 */
public class ObjectResult {
    private Object data;

    public ObjectResult(Object data) {
        this.data = data;
    }
}
