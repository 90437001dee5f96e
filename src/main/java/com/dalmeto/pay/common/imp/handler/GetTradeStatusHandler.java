/*
 * Answers the trade status of an order. Login.orAnswer either yields the login or has already
 * answered -1. The order id then goes to the pay service with the login's nid and token.
 */
package com.dalmeto.pay.common.imp.handler;

import com.alibaba.fastjson.JSON;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;

/**
 * papersdk://api/pay/tradeStatus {orderId}: the order's trade status (orderId, status, desc) for the
 * logged-in user.
 */
public class GetTradeStatusHandler {

    public static void handle(RouterRequest routerRequest, Callback callback) {
        LoginResult loginResult = Login.orAnswer(routerRequest, callback);
        // A null login has already been answered, so returning here keeps the callback to a single
        // answer.
        if (loginResult == null) {
            return;
        }
        String orderId = JSON.parseObject(routerRequest.getJson()).getString("orderId");
        BffPayManager.getBffPayService().getTradeStatus(loginResult.getNid(), loginResult.getToken(), orderId,
                result -> Login.answer(routerRequest, callback, result));
    }
}
