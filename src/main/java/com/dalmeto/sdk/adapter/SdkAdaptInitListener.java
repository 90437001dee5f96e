package com.dalmeto.sdk.adapter;

import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.core.annotation.Task;
import com.dalmeto.sdk.core.service.InitService;

import java.util.Map;

/**
 * After the BFF client is built (task PSDKNetwork), points the login services at its server and runs their
 * init request.
 */
@Task(depends = "PSDKNetwork", name = "SdkAdapt")
public class SdkAdaptInitListener implements InitService.OnInitListener {

    @Override
    public void onInit(Map<String, ?> map) {
        LoginServiceManager.init(Bff.getClient().getBuilder().getBaseUrl());
    }
}
