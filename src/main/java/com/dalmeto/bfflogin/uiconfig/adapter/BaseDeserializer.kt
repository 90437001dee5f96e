/*
 * Base for fastjson field deserializers whose subclasses supply actualDeserialize. Anything thrown
 * from it, including a subclass's own JsonCheckException, is rewrapped with the field name
 * prefixed.
 */
package com.dalmeto.bfflogin.uiconfig.adapter

import com.alibaba.fastjson.parser.DefaultJSONParser
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer
import java.lang.reflect.Type

abstract class BaseDeserializer : ObjectDeserializer {
    override fun <T> deserialze(parser: DefaultJSONParser, type: Type, fieldName: Any): T {
        return try {
            // For example, a failure on field logo with message X is rethrown as
            // JsonCheckException "logo, X".
            actualDeserialize(parser, type, fieldName)
        } catch (e: Throwable) {
            //捕获并包装检查异常
            throw JsonCheckException("$fieldName, ${e.message}", *emptyArray<Any?>())
        }
    }

    protected abstract fun <T> actualDeserialize(parser: DefaultJSONParser, type: Type?, fieldName: Any?): T

    override fun getFastMatchToken(): Int {
        return 0
    }
}
