package com.beltador.gamelib.utils;

public class ReflectUtil {
    /**
     * The value a field or return of this type holds when nothing was set: zero or false for
     * primitives, null otherwise.
     */
    public static Object defaultValue(Class<?> clazz) {
        if (clazz == null || !clazz.isPrimitive() || clazz == void.class) {
            return null;
        }
        if (clazz == boolean.class) {
            return false;
        }
        if (clazz == char.class) {
            return '\0';
        }
        if (clazz == byte.class) {
            return (byte) 0;
        }
        if (clazz == short.class) {
            return (short) 0;
        }
        if (clazz == int.class) {
            return 0;
        }
        if (clazz == long.class) {
            return 0L;
        }
        if (clazz == float.class) {
            return 0F;
        }
        return 0D;
    }
}
