package com.beltador.gamelib.model.bean;

/**
 * Answer of the order request: the created order.
 */
public class GetOrderResult extends BaseSvrResult {
    private OrderInfo orderinfo;

    public OrderInfo getOrderinfo() {
        return orderinfo;
    }

    public void setOrderinfo(OrderInfo orderinfo) {
        this.orderinfo = orderinfo;
    }
}
