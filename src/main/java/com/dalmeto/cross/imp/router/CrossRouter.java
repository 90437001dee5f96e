/*
 * Routes SDK router requests. preAccept triggers a one-time registration of a CrossInitListener
 * with InitService. accept claims only the cross HTTP send API: it passes that request and its
 * callback to SendHttpRequestHandler and returns true so the router knows the request was
 * intercepted. Every other API returns false.
 */
package com.dalmeto.cross.imp.router;

import com.dalmeto.cross.imp.handler.SendHttpRequestHandler;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.core.service.InitService;

import kotlin.Lazy;
import kotlin.LazyKt;

public class CrossRouter implements IRouter {

    /**
     * Kotlin's lazy runs this body at most once per CrossRouter instance, however often preAccept
     * calls getValue; the Void result only marks that it ran.
     */
    private final Lazy<Void> execOnce = LazyKt.lazy(
            () -> {
                XServiceManager.getService(InitService.class).onInitSticky(new CrossInitListener());
                return null;
            }
    );

    @Override
    public void preAccept(RouterRequest routerRequest) {
        execOnce.getValue();
    }

    @Override
    public boolean accept(RouterRequest routerRequest, Callback callback) {
        boolean intercept = false;
        switch (routerRequest.getApi()) {
            case "papersdk://cross/http/request/send":
                intercept = true;
                SendHttpRequestHandler.handle(routerRequest, callback);
                break;
            default:
                break;
        }

        return intercept;
    }

    @Override
    public void postAccept(RouterResponse routerResponse) {

    }
}
