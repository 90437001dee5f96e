/*
 * String key names: eventStatus, token and vopenId.
 */
package com.dalmeto.ad.analytics.paper.util;

public interface Constants {
    String KEY_EVENT_STATUS = "eventStatus";
    String KEY_TOKEN = "token";
    String KEY_V_OPEN_ID = "vopenId";
}
