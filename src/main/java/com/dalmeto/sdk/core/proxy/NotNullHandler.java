package com.dalmeto.sdk.core.proxy;

import java.lang.reflect.Method;

/**
 * Passes every call to the target, or does nothing (null / default result) when there is none.
 */
public class NotNullHandler extends ObjectHandler {
    private final Object target;

    public NotNullHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object actualInvoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (target == null) {
            return null;
        }
        return method.invoke(target, args);
    }
}
