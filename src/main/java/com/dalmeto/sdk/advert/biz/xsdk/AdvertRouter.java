/*
 * Handles router requests for the create-role track API. It parses the request JSON, passes it to
 * AdvertFacade.reportCreateRole and answers through the callback: ret 0 with "success", or ret -4
 * with the exception message if parsing or reporting throws. accept returns true only for that
 * API, leaving other APIs to other routers. preAccept and postAccept do nothing.
 */
package com.dalmeto.sdk.advert.biz.xsdk;

import com.alibaba.fastjson.JSONObject;
import com.dalmeto.sdk.advert.biz.core.AdvertFacade;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

public class AdvertRouter implements IRouter {

    String TRACK_CREATE_ROLE = "papersdk://api/track/createRole";


    @Override
    public void preAccept(RouterRequest request) {

    }

    @Override
    public boolean accept(RouterRequest routerRequest, Callback callback) {
        // The API must match this string exactly, since equals is case-sensitive.
        if(TRACK_CREATE_ROLE.equals(routerRequest.getApi())) {
            try {
                JSONObject json = JSONObject.parseObject(routerRequest.getJson());
                AdvertFacade.reportCreateRole(json);
                RouterResponse.Builder builder = new RouterResponse.Builder().ret(0).msg("success").request(routerRequest);
                callback.onResponse(builder.build());
            } catch (Exception e) {
                RouterResponse.Builder builder = new RouterResponse.Builder().ret(-4).msg(e.getMessage()).request(routerRequest);
                callback.onResponse(builder.build());
            }
            // The request is claimed even when it failed, because the failure has already been
            // sent through the callback.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void postAccept(RouterResponse response) {

    }
}
