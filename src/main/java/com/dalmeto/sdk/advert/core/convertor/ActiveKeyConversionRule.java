/*
 * Key mapping for activation events: the afid and firebaseid request parameters come from event
 * fields eventvalue4 and eventvalue5. Each call builds a new map.
 */
package com.dalmeto.sdk.advert.core.convertor;

import java.util.HashMap;
import java.util.Map;

public class ActiveKeyConversionRule implements KeyConversionRule {
    @Override
    public Map<String, String> getRule() {
        Map<String, String> ruleMap = new HashMap<>();
        // key:http参数名  value:eventi里的字段EventValueKey名称
        ruleMap.put("afid", "eventvalue4");
        ruleMap.put("firebaseid", "eventvalue5");
        return ruleMap;
    }
}
