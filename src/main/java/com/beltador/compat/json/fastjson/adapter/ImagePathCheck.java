/*
 * Checks a string field during fastjson parsing as the path of an existing file and returns it
 * unchanged; a miss becomes a JSONException naming the field through BaseDeserializer.
 */
package com.beltador.compat.json.fastjson.adapter;

import android.text.TextUtils;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;

import java.io.File;
import java.lang.reflect.Type;

/**
 * A path of an image file that exists; empty is allowed.
 */
public class ImagePathCheck extends BaseDeserializer {
    @Override
    public int getFastMatchToken() {
        return JSONToken.LITERAL_STRING;
    }

    @Override
    public <T> T actualDeserialize(DefaultJSONParser parser, Type type, Object fieldName) {
        String value = parser.parseObject(String.class);
        // isFile is false both for a missing path and for a directory, so both are rejected.
        if (!TextUtils.isEmpty(value) && !new File(value).isFile()) {
            throw new RuntimeException("file not found: " + value);
        }
        return (T) value;
    }
}
