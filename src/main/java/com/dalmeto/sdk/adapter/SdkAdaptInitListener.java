package com.dalmeto.sdk.adapter;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCRouter;
import com.beltador.gamelib.Plugin.PluginManager;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.annotation.Task;
import com.dalmeto.sdk.core.service.InitService;

import java.util.Map;

/**
 * Runs as task UserCommon (the user/account layer PSDKLogin depends on), after the BFF client is built (task
 * PSDKNetwork): points the login services at the BFF server and runs their init request, then hands the game's
 * init params to the legacy init route and loads the user plugin, whose init answers it, so the legacy routes after
 * it find the SDK initialised.
 */
@Task(depends = "PSDKNetwork", name = "UserCommon")
public class SdkAdaptInitListener implements InitService.OnInitListener {

    @Override
    public void onInit(Map<String, ?> map) {
        LoginServiceManager.init(Bff.getClient().getBuilder().getBaseUrl());
        InitService service = XServiceManager.getService(InitService.class);
        // the legacy init clears earlier answers; the user plugin's init answers it, to this callback (the
        // interceptors see it first), as the game has the XSDK's answer
        PCRouter.router("papersdk://api/game/init", JSON.toJSONString(service.getRouterParams()),
                (route, result) -> PGLog.d("legacy init: " + result));
        PluginManager.init(PluginManager.USER);
    }
}
