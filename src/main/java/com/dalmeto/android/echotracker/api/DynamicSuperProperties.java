package com.dalmeto.android.echotracker.api;

import org.json.JSONObject;

/**
 * 动态公共属性
 */
public interface DynamicSuperProperties {

    /**
     * 默认设置动态公共属性
     *
     * @return the dynamic super properties
     */
    JSONObject getDynamicSuperProperties();
}
