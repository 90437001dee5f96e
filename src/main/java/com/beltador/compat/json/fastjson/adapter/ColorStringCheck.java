/*
 * Checks a string field during fastjson parsing by trying it as an Android color and returns the
 * string unchanged; a rejected value reaches the parser as a JSONException naming the field
 * through BaseDeserializer.
 */
package com.beltador.compat.json.fastjson.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;

import java.lang.reflect.Type;

/**
 * A color string that Color.parseColor accepts, e.g. "#ED5B59"; empty is allowed.
 */
public class ColorStringCheck extends BaseDeserializer {
    @Override
    public int getFastMatchToken() {
        return JSONToken.LITERAL_STRING;
    }

    @Override
    public <T> T actualDeserialize(DefaultJSONParser parser, Type type, Object fieldName) {
        String value = parser.parseObject(String.class);
        if (!TextUtils.isEmpty(value)) {
            try {
                // The parsed color is thrown away; the call only tests that the value is accepted.
                Color.parseColor(value);
            } catch (IllegalArgumentException e) {
                throw new RuntimeException("invalid color: " + value);
            }
        }
        return (T) value;
    }
}
