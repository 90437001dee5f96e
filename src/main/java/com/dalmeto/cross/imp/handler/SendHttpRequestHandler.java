/*
 * Router handler that checks path, passes host, method and params to the shared CrossService, and
 * answers with the reply parsed as JSON. A missing or empty path answers -4 without sending
 * anything.
 */
package com.dalmeto.cross.imp.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.cross.imp.CrossServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

/**
 * papersdk://cross/http/request/send: {host?, path, method?, params?}. The reply's own ret/code and
 * msg/info become the answer's; a reply without a code answers ret 0.
 */
public class SendHttpRequestHandler {

    public static void handle(RouterRequest routerRequest, Callback callback) {
        JSONObject request = JSON.parseObject(routerRequest.getJson());
        String path = request.getString("path");
        if (path == null || path.isEmpty()) {
            callback.onResponse(RouterResponse.create(routerRequest, -4, "path is null"));
            return;
        }
        CrossServiceManager.getCrossService().sendHttpRequest(request.getString("host"), path,
                request.getString("method"), request.getString("params"), data -> {
                    try {
                        // Every reply is JSON text, CrossService's own errors included; a body
                        // that is not a JSON object throws here and reaches onFailure instead of
                        // onResponse.
                        JSONObject reply = JSON.parseObject(data);
                        RouterResponse.Builder builder = new RouterResponse.Builder().request(routerRequest).data(reply);
                        // For example, {"ret":-1,"msg":"http 500"} leaves ret unset here, while
                        // {"list":[]} is answered with ret 0.
                        if (reply.get("ret") == null && reply.get("code") == null) {
                            builder.ret(0);
                        }
                        callback.onResponse(builder.build());
                    } catch (Exception e) {
                        callback.onFailure(e);
                    }
                });
    }
}
