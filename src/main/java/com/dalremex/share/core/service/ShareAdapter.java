package com.dalremex.share.core.service;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.router.compat.RouterAdapter;

/**
 * Sends the share module's results to the game on the XSDK side: XSDKShareRouter answers its
 * requests at once, so each result goes to the game as a push of its route.
 */
public class ShareAdapter implements RouterAdapter {
    @Override
    public void routerCallback(String router, BaseResult result) {
        routerCallback(router, JSON.toJSONString(result));
    }

    @Override
    public void routerCallback(String router, String content) {
        XSdk.INSTANCE.pushGame(RouterResponse.data(RouterRequest.api(router), content));
    }
}
