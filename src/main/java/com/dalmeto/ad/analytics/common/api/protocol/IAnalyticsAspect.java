/*
 * Contract for analytics hooks that are told about a successful login through a data map.
 */
package com.dalmeto.ad.analytics.common.api.protocol;

import java.util.Map;

public interface IAnalyticsAspect {
    void loginSuccess(Map<String, Object> data);
}
