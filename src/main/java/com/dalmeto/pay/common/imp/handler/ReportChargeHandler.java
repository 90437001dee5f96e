/*
 * Reports a charge for the logged-in user. Once Login.orAnswer yields a login (or has answered
 * -1), the camelCase request fields are copied under the snake_case keys the pay service takes,
 * next to nid and token. The service result is answered through Login.answer.
 */
package com.dalmeto.pay.common.imp.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * papersdk://api/youth/reportcharge {zoneId, roleId, platform, specifiedAge, age, money}: reports a minor's
 * charge to the server, which counts it against the limit.
 */
public class ReportChargeHandler {

    public static void handle(RouterRequest routerRequest, Callback callback) {
        LoginResult loginResult = Login.orAnswer(routerRequest, callback);
        if (loginResult == null) {
            return;
        }
        JSONObject object = JSON.parseObject(routerRequest.getJson());
        Map<String, Object> params = new HashMap<>();
        params.put("nid", loginResult.getNid());
        params.put("token", loginResult.getToken());
        params.put("zone_id", object.getString("zoneId"));
        params.put("role_id", object.getString("roleId"));
        params.put("platform", object.getString("platform"));
        // getIntValue gives 0 for an absent field, so the three numbers are always sent; only
        // string entries can be null.
        params.put("specified_age", object.getIntValue("specifiedAge"));
        params.put("age", object.getIntValue("age"));
        params.put("money", object.getIntValue("money"));
        // Removes entries whose value is null, e.g. a request without roleId sends no role_id key
        // at all.
        params.values().removeIf(v -> v == null);
        BffPayManager.getBffPayService().reportCharge(params, result -> Login.answer(routerRequest, callback, result));
    }
}
