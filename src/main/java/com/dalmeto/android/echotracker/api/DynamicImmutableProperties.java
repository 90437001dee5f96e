package com.dalmeto.android.echotracker.api;

import org.json.JSONObject;

/**
 * 动态预置属性
 */
public interface DynamicImmutableProperties {

    /**
     * 默认固定公共属性
     *
     * @return the dynamic immutable properties
     */
    JSONObject getDynamicImmutableProperties();
}
