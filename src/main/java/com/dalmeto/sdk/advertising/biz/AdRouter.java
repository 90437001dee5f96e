/*
 * Router hook that reports login ad events around the youth login API. preAccept reports
 * LOGIN_START when a request for that API arrives. postAccept reports LOGIN_SUCCESS only when the
 * response to that same API has ret 0.
 */
package com.dalmeto.sdk.advertising.biz;

import com.dalmeto.ad.analytics.common.track.AdEvent;
import com.dalmeto.ad.analytics.common.track.AdEventReporter;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

public class AdRouter implements IRouter {
    @Override
    public void preAccept(RouterRequest request) {
        if ("papersdk://api/account/youth/login".equals(request.getApi())) {
            AdEventReporter.report(AdEvent.LOGIN_START);
        }
    }

    @Override
    public boolean accept(RouterRequest request, final Callback callback) {
        // Always returns false and uses neither the request nor the callback.
        return false;
    }

    @Override
    public void postAccept(RouterResponse response) {
        if ("papersdk://api/account/youth/login".equals(response.request().getApi()) && response.ret() == 0) {
            AdEventReporter.report(AdEvent.LOGIN_SUCCESS);
        }
    }
}
