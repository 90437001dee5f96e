package com.dalmeto.sdk.adapter;

<<<<<<< HEAD
import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.PCRouter;
import com.dalmeto.sdk.core.XServiceManager;
=======
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.sdk.bff.Bff;
>>>>>>> bff
import com.dalmeto.sdk.core.annotation.Task;
import com.dalmeto.sdk.core.service.InitService;

import java.util.Map;

/**
<<<<<<< HEAD
 * Runs as task UserCommon (the legacy user/account layer PSDKLogin depends on): when XSdk
 * initialises, the game's init params go to the legacy init route, so the legacy routes after it
 * find the SDK initialised.
 */
@Task(name = "UserCommon")
=======
 * After the BFF client is built (task PSDKNetwork), points the login services at its server and runs their
 * init request.
 */
@Task(depends = "PSDKNetwork", name = "SdkAdapt")
>>>>>>> bff
public class SdkAdaptInitListener implements InitService.OnInitListener {

    @Override
    public void onInit(Map<String, ?> map) {
<<<<<<< HEAD
        InitService service = XServiceManager.getService(InitService.class);
        PCRouter.router("papersdk://api/game/init", JSON.toJSONString(service.getRouterParams()));
=======
        LoginServiceManager.init(Bff.getClient().getBuilder().getBaseUrl());
>>>>>>> bff
    }
}
