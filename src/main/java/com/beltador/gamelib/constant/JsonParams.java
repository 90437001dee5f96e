package com.beltador.gamelib.constant;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Route params parsed from JSON; null or empty params give an empty object.
 */
public class JsonParams extends JSONObject {
    public JsonParams() {
    }

    public JsonParams(JSONObject object) {
        super(object);
    }

    public static JsonParams of(String params) {
        JSONObject object = JSON.parseObject(params);
        return object == null ? new JsonParams() : new JsonParams(object);
    }
}
