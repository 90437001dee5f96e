/*
 * Base for fastjson field checks: a subclass parses and validates in actualDeserialize, and
 * deserialze turns any other runtime failure into a JSONException whose message starts with the
 * field name, so a bad config value reports which field held it.
 */
package com.beltador.compat.json.fastjson.adapter;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

/**
 * A fastjson field deserializer that checks the value; a failed check names the field.
 */
public abstract class BaseDeserializer implements ObjectDeserializer {
    public abstract <T> T actualDeserialize(DefaultJSONParser parser, Type type, Object fieldName);

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        try {
            return actualDeserialize(parser, type, fieldName);
        } catch (JSONException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new JSONException(fieldName + ": " + e.getMessage(), e);
        }
    }
}
