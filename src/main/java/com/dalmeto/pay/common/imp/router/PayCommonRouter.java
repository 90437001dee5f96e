/*
 * Routes pay-related API requests to their static handlers. Before any request is matched,
 * preAccept registers a PayCommonInitListener with the InitService, once per router instance.
 * accept then compares the request's API string with fixed values and hands the request and
 * callback to the matching handler.
 */
package com.dalmeto.pay.common.imp.router;

import com.dalmeto.pay.common.imp.handler.CheckChargeHandler;
import com.dalmeto.pay.common.imp.handler.CurrencyDetailHandler;
import com.dalmeto.pay.common.imp.handler.GetTradeStatusHandler;
import com.dalmeto.pay.common.imp.handler.ReportChargeHandler;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.core.service.InitService;

import kotlin.Lazy;
import kotlin.LazyKt;

public class PayCommonRouter implements IRouter {

    /**
     * Kotlin lazy value kept only for its side effect: the first getValue runs the registration,
     * and later calls return the cached null without repeating it.
     */
    private final Lazy<Void> execOnce = LazyKt.lazy(() -> {
        XServiceManager.getService(InitService.class).onInitSticky(new PayCommonInitListener());
        return null;
    });

    @Override
    public void preAccept(RouterRequest routerRequest) {
        execOnce.getValue();
    }

    @Override
    public boolean accept(RouterRequest routerRequest, Callback callback) {
        boolean intercept = false;
        // Only these four exact API strings are handled and make accept return true; any other
        // value leaves intercept false, and a null API string throws NullPointerException from the
        // string switch.
        switch (routerRequest.getApi()) {
            case "papersdk://api/youth/checkcharge": {
                intercept = true;
                CheckChargeHandler.handle(routerRequest, callback);
                break;
            }

            case "papersdk://api/youth/reportcharge": {
                intercept = true;
                ReportChargeHandler.handle(routerRequest, callback);
                break;
            }
            case "papersdk://api/pay/tradeStatus": {
                intercept = true;
                GetTradeStatusHandler.handle(routerRequest, callback);
                break;
            }
            case "papersdk://api/pay/currency/detail": {
                intercept = true;
                CurrencyDetailHandler.handle(routerRequest, callback);
                break;
            }
        }

        return intercept;
    }

    /**
     * Nothing happens after a request has been handled.
     */
    @Override
    public void postAccept(RouterResponse routerResponse) {

    }
}
