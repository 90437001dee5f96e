/*
 * Invocation handler behind the proxy from WindowCallbackHook.create(). Window.Callback calls go
 * first to the hook's listener of the same name, then to the original callback unless that
 * listener returned a non-null value. WindowCallbackWrapper accessors return the original callback
 * or the hook itself, and every other method gets a default for its return type.
 */
package com.beltador.gamelib.callback;

import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class WindowCallbackInvocationHandler implements  InvocationHandler {

    private final WindowCallbackHook intercept;

    public WindowCallbackInvocationHandler(WindowCallbackHook intercept) {
        super();

        this.intercept = intercept;
    }

    /**
     * Gives a zero or false of the right boxed type for the common primitives; any other
     * primitive, including void, gets an Integer 0, and object types get null.
     */
    public static Object defaultValue(Class<?> clazz) {
        if (clazz == null) {
            return null;
        }

        if (clazz == int.class) {
            return 0;
        }
        if (clazz == boolean.class) {
            return false;
        }
        if (clazz == float.class) {
            return 0F;
        }
        if (clazz == long.class) {
            return 0L;
        }
        if (clazz == double.class) {
            return 0D;
        }
        if (clazz.isPrimitive()) {
            return 0;
        }

        return null;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {

        if (method.getDeclaringClass() == Window.Callback.class) {
            try {
                // The hook's field carries the same name as the intercepted callback method
                Field field = WindowCallbackHook.class.getDeclaredField(method.getName());
                Object obj = field.get(intercept);

                if (obj != null) {
                    try {
                        // The listener's own class must declare the method; an inherited
                        // implementation raises NoSuchMethodException, and the call falls through
                        // to the original.
                        Method target = obj.getClass().getDeclaredMethod(method.getName(), method.getParameterTypes());
                        Object result = target.invoke(obj, args);
                        // A non-null result ends the call. A boolean listener such as
                        // dispatchKeyEvent skips the original whether it returns true or false. A
                        // void listener yields null, so the original callback runs after it.
                        if (result != null) {
                            return result;
                        }
                    } catch (NoSuchMethodException ignored) {
                    }
                }
            } catch (NoSuchFieldException ignored) {
            }

            return method.invoke(intercept.callback, args);
        }
        if (method.getDeclaringClass() == WindowCallbackWrapper.class) {
            if (method.getReturnType() == Window.Callback.class) {
                return intercept.callback;
            }
            if (method.getReturnType() == WindowCallbackHook.class) {
                return intercept;
            }
        }

        // Object methods also reach this line, so the proxy's hashCode is 0, equals is always
        // false and toString is null.
        return defaultValue(method.getReturnType());
    }

}
