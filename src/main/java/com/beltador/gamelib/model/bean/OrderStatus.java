package com.beltador.gamelib.model.bean;

/**
 * Answer of the trade status query: the order id and its status.
 */
public class OrderStatus extends BaseSvrResult {
    private String orderid;
    private int status;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
