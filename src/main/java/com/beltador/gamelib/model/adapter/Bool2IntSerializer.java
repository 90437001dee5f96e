/*
 * fastjson serializer that writes a field as the number 1 or 0 instead of a boolean.
 */
package com.beltador.gamelib.model.adapter;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import java.lang.reflect.Type;

public class Bool2IntSerializer implements ObjectSerializer {
    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) {
        // Only Boolean.TRUE gives 1; false, null or any non-Boolean value gives 0.
        if (Boolean.TRUE.equals(object)) {
            serializer.write(1);
        } else {
            serializer.write(0);
        }
    }
}
