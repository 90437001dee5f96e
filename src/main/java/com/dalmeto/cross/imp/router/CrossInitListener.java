package com.dalmeto.cross.imp.router;

import com.alibaba.fastjson.JSON;
import com.dalmeto.cross.imp.CrossServiceManager;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.annotation.Task;
import com.dalmeto.sdk.core.service.InitService;

import java.util.Map;

/**
 * Init task "Cross": hands the game's init params to the cross service.
 */
@Task(name = "Cross")
public class CrossInitListener implements InitService.OnInitListener {
    @Override
    public void onInit(Map<String, ?> config) {
        CrossServiceManager.getCrossService().init(JSON.toJSONString(XServiceManager.getService(InitService.class).getRouterParams()));
    }
}
