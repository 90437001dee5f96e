package com.dalmeto.compat.tlog.internal;

import com.beltador.eki_library.log.PGLog;

/**
 * Reflection on the TLog classes, which this layer does not compile against. A missing class,
 * field or static method gives null (TLog may not be packaged); a failing instance call throws.
 */
public class ReflectUtils {

    public static Class<?> findClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            PGLog.d(e.toString());
            return null;
        }
    }

    public static Object getStaticField(String className, String fieldName) {
        try {
            return Class.forName(className).getField(fieldName).get(null);
        } catch (Exception e) {
            PGLog.d(e.toString());
            return null;
        }
    }

    public static Object invokeStatic(String className, String methodName) {
        try {
            return Class.forName(className).getMethod(methodName).invoke(null);
        } catch (Exception e) {
            PGLog.d(e.toString());
            return null;
        }
    }

    public static Object invokeMethod(Object target, String methodName) {
        try {
            return target.getClass().getMethod(methodName).invoke(target);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
