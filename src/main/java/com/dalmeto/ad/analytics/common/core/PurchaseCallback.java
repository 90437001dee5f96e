/*
 * Receives the outcome of AnalyticsAspect.purchase: the server result, or an error code and text.
 */
package com.dalmeto.ad.analytics.common.core;

import com.dalmeto.ad.analytics.common.core.network.PurchaseCallbackResult;

public interface PurchaseCallback {
    void onSuccess(PurchaseCallbackResult result);
    void onError(int code, String desc);
}
