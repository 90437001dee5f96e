package com.dalmeto.sdk.core.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base InvocationHandler: answers the java.lang.Object methods of the proxy itself, passes the rest to
 * {@link #actualInvoke}, and turns a null result of a primitive method into that type's default
 * (false, 0), so a proxy with nothing behind it can still be called.
 */
public abstract class ObjectHandler implements InvocationHandler {

    public abstract Object actualInvoke(Object proxy, Method method, Object[] args) throws Throwable;

    public String toString(Object proxy) {
        return getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "toString":
                    return toString(proxy);
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                default:
                    break;
            }
        }
        Object ret;
        try {
            ret = actualInvoke(proxy, method, args);
        } catch (InvocationTargetException e) {
            // the implementation's own exception, not the reflection wrapper
            throw e.getTargetException();
        }
        Class<?> type = method.getReturnType();
        if (ret == null && type.isPrimitive() && type != void.class) {
            return defaultValue(type);
        }
        return ret;
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == char.class) return (char) 0;
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        return 0d;
    }
}
