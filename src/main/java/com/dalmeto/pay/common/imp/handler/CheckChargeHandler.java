/*
 * Router handler that reads the login's nid and token, copies the request's fields into
 * CheckChargeParams, and passes the charge check's result straight to Login.answer. Without a
 * login result nothing is sent.
 */
package com.dalmeto.pay.common.imp.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.bffpay.api.bean.CheckChargeParams;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;

/**
 * papersdk://api/youth/checkcharge {zoneId, roleId, specifiedAge, age, preMoney, currency}: the server's
 * charge-limit check of the logged-in user, answered as it comes (limit != 0 = over the limit).
 */
public class CheckChargeHandler {

    public static void handle(RouterRequest routerRequest, Callback callback) {
        LoginResult loginResult = Login.orAnswer(routerRequest, callback);
        if (loginResult == null) {
            return;
        }
        JSONObject object = JSON.parseObject(routerRequest.getJson());
        CheckChargeParams params = new CheckChargeParams();
        params.setNid(loginResult.getNid());
        params.setToken(loginResult.getToken());
        params.setZoneId(object.getString("zoneId"));
        params.setRoleId(object.getString("roleId"));
        // getIntValue gives 0 for a missing key, so an absent specifiedAge or age goes out as "0",
        // and an age of 17 goes out as "17".
        params.setSpecifiedAge(String.valueOf(object.getIntValue("specifiedAge")));
        params.setAge(String.valueOf(object.getIntValue("age")));
        // getString passes preMoney on as text, so a JSON number such as 6.5 becomes "6.5".
        params.setPreMoney(object.getString("preMoney"));
        params.setCurrency(object.getString("currency"));
        BffPayManager.getBffPayService().checkCharge(params, result -> Login.answer(routerRequest, callback, result));
    }
}
