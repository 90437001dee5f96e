/*
 * Forwards each proxied call to the method with the same name and parameter types declared
 * directly on the wrapped object's class. If the lookup or the call throws, it returns the default
 * value for the return type.
 */
package com.dalmeto.oaid.internal;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class ForewordHandler implements InvocationHandler {

    final Object real;

    public ForewordHandler(Object real) {
        this.real = real;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            Class<?> aClass = this.real.getClass();
            Method foreword = aClass.getDeclaredMethod(method.getName(), method.getParameterTypes());
            return foreword.invoke(real, args);
        } catch (Throwable ignore) {
            // catch any exceptions.
        }
        return ReflectUtil.defaultValue(method.getReturnType());
    }
}
