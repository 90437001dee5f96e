/*
 * Init listener that runs BeltadorSDK.initFromXSdk when onInit fires and ignores the map it
 * receives; @Task names it PSDKLogin and declares a dependency on UserCommon.
 */
package com.dalmeto.pcsdktp.xsdk;

import com.beltador.pcsdktp.BeltadorSDK;
import com.dalmeto.sdk.core.annotation.Task;
import com.dalmeto.sdk.core.service.InitService;

import java.util.Map;

@Task(depends = "UserCommon", name = "PSDKLogin")
public class PGameInitListener implements InitService.OnInitListener {

    @Override
    public void onInit(Map<String, ?> map) {
        BeltadorSDK.initFromXSdk();
    }

}
