/*
 * Answers a currency detail route. It reads the code from the request JSON and refreshes the
 * currency data. A missing or undefined code is answered -1; otherwise it answers ret 0 with the
 * detail wrapped under "data".
 */
package com.dalmeto.pay.common.imp.handler;

import com.alibaba.fastjson.JSON;
import com.dalmeto.pay.common.imp.currency.CurrencyUtil;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

import java.util.Collections;

/**
 * papersdk://api/pay/currency/detail {code}: the currency's symbol, align and format under "data"; an
 * unknown code answers -1.
 */
public class CurrencyDetailHandler {

    public static void handle(RouterRequest routerRequest, Callback callback) {
        String code = JSON.parseObject(routerRequest.getJson()).getString("code");
        // Runs before the check, so isCodeDefined and getCurrencyDetail both read whatever this
        // update leaves.
        CurrencyUtil.updateCurrencyData();
        if (code == null || !CurrencyUtil.isCodeDefined(code)) {
            callback.onResponse(RouterResponse.create(routerRequest, -1, "code:" + code + " unknown"));
            return;
        }
        callback.onResponse(new RouterResponse.Builder().request(routerRequest).ret(0).msg("")
                .gson(Collections.singletonMap("data", CurrencyUtil.getCurrencyDetail(code))).build());
    }
}
