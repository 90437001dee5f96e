/*
 * Turns a router request's outcome into a callback: onResponse builds a RouterResponse from the
 * request, return code, message and optional data, and onFailure passes a throwable through. A
 * null callback makes both a no-op.
 */
package com.dalmeto.pay.cn.xsdk;

import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

class CallbackProcessor {
    public static void onResponse(RouterRequest routerRequest, Callback callback, int ret, String msg){
        onResponse(routerRequest, callback, ret, msg, null);
    }
    public static void onResponse(RouterRequest routerRequest, Callback callback, int ret, String msg, Object data){
        RouterResponse response = new RouterResponse.Builder().request(routerRequest).ret(ret).msg(msg).gson(data).build();
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    public static void onFailure(Callback callback, Throwable e){
        if (callback != null) {
            callback.onFailure(e);
        }
    }
}
