package com.beltador.gamelib.model.adapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

/**
 * Reads a server config list that may come as JSON or as JSON text in a string, into the field's
 * type (an array or a List). An empty string reads as null.
 */
public class NetworkMonitorsAdapter implements ObjectDeserializer {
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        Object value = parser.parse(fieldName);
        String text = value instanceof String ? (String) value : JSON.toJSONString(value);
        return text.isEmpty() ? null : JSON.parseObject(text, type);
    }

    @Override
    public int getFastMatchToken() {
        return JSONToken.LBRACKET;
    }
}
