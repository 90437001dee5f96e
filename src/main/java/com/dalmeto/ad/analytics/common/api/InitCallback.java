package com.dalmeto.ad.analytics.common.api;

import java.util.Map;

/**
 * Told once an analytics platform has initialized; the map holds what it learned (may be null).
 */
public interface InitCallback {

    void onComplete(Map<String, Object> result);
}
