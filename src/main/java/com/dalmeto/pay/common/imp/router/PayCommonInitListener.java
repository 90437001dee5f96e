package com.dalmeto.pay.common.imp.router;

import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.pay.common.imp.currency.CurrencyUtil;
import com.dalmeto.sdk.core.annotation.Task;
import com.dalmeto.sdk.core.service.InitService;

import java.util.Map;

/**
 * Init task "PayCommon" (after the BFF client is built): fetches the pay init (pay env, server currencies);
 * the next task starts once it answers.
 */
@Task(name = "PayCommon", depends = "PSDKNetwork")
public class PayCommonInitListener implements InitService.AsyncInit4CallbackListener {
    @Override
    public void onAsyncInit4Callback(Map<String, ?> config, InitService.AsyncInitCallback callback) {
        BffPayManager.getBffPayService().init(result -> {
            CurrencyUtil.updateCurrencyData();
            callback.onComplete();
        });
    }
}
