package com.beltador.gamelib.utils.tlog.log.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.beltador.gamelib.utils.tlog.TLogJson;
import com.beltador.gamelib.utils.tlog.TLogReport;

import java.util.HashMap;
import java.util.Map;

/**
 * Like TlogGenerator, but a parameter whose name differs from a field's only in case replaces that
 * field's value instead of adding a second key; the first spelling keeps its place.
 */
public class TlogIgnoreCaseJsonGenerator extends TLogJson.TlogGenerator {

    @Override
    public String create(TLogReport report) {
        JSONObject json = JSON.parseObject(super.create(report), Feature.OrderedField);
        JSONObject result = new JSONObject(true);
        Map<String, String> keys = new HashMap<>();
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            String lowerCase = entry.getKey().toLowerCase();
            String key = keys.get(lowerCase);
            if (key == null) {
                key = entry.getKey();
                keys.put(lowerCase, key);
            }
            result.put(key, entry.getValue());
        }
        return result.toJSONString();
    }
}
