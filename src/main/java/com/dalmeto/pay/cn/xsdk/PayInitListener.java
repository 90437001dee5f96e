/*
 * Calls BeltadorSDK.initFromXSdk when the init service runs this task, which is named PSDKPay and
 * declared to depend on PayCommon.
 */
package com.dalmeto.pay.cn.xsdk;

import com.dalmeto.pay.cn.BeltadorSDK;
import com.dalmeto.sdk.core.annotation.Task;
import com.dalmeto.sdk.core.service.InitService;

import java.util.Map;

@Task(depends = "PayCommon", name = "PSDKPay")
public class PayInitListener implements InitService.OnInitListener {
    @Override
    public void onInit(Map<String, ?> params) {
        BeltadorSDK.initFromXSdk();
    }
}
