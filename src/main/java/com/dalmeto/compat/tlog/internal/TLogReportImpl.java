/*
 * Wraps the object built by the reflected TLogReport builder and exposes it as a TLogHandle.
 * createBuilder builds that builder by name behind a TLogBuilder proxy. The proxy's handler
 * forwards each setter to a builder method that accepts the arguments, then returns the proxy so
 * calls can chain. Calling create builds the report and wraps it in a new handle. getTableName
 * reads the report's name field.
 */
package com.dalmeto.compat.tlog.internal;

import android.os.Looper;

import com.beltador.eki_library.log.PGLog;
import com.dalmeto.compat.tlog.TLogConfig;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class TLogReportImpl implements TLogHandle {

    public Object target;

    public TLogReportImpl(Object reporter) {
        target = reporter;
    }

    public static TLogHandle.TLogBuilder createBuilder(String name) {

        try {
            // Construction failures, such as a missing String constructor, are rethrown wrapped in
            // RuntimeException.
            Object builder = TLogConfig.Class_TLogReport$Builder.getConstructor(String.class).newInstance(name);

            return (TLogBuilder) Proxy.newProxyInstance(
                    TLogConfig.ClassLoader,
                    new Class[]{TLogBuilder.class},
                    new ReportBuilderProxyHandler(builder)
            );

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getLog() {
        // Throws on the main looper's thread before any reflective call is made on the report.
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();

        if (isMainThread) throw new RuntimeException("该操作需要在子线程中执行!");

        return (String) ReflectUtils.invokeMethod(target, "getLog");
    }

    @Override
    public Object getReporter() {
        return target;
    }

    @Override
    public String getTableName() {
        Object result = null;

        // Only a field declared on the report's own runtime class is found. On failure the error
        // is logged and null is returned.
        try {
            // 反射读取字段值
            result = target.getClass().getDeclaredField("name").get(target);
        } catch (Exception e) {
            PGLog.d(e.toString());
        }

        return (String) result;
    }

    public void reportTLog() {
        ReflectUtils.invokeMethod(target, "reportTLog");
    }


    public static class ReportBuilderProxyHandler implements InvocationHandler {

        public Object target;

        public ReportBuilderProxyHandler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getName().equals("create")) {
                // create returns a new TLogReportImpl handle rather than the raw built report.
                Object tlog = TLogConfig.Class_TLogReport$Builder.getDeclaredMethod("create").invoke(target);
                return new TLogReportImpl(tlog);
            }

            try {
                // An unmatched setter is printed to stderr and the proxy is still returned, so
                // chaining continues.
                // The handle declares the TLog types as Object, so the setter is matched by name and
                // by the arguments it accepts rather than by exact parameter types.
                findSetter(method, args).invoke(target, args);

            } catch (NoSuchMethodException e) {
                System.err.println(e.getMessage());
            }

            return proxy;
        }

        /**
         * Returns the first declared builder method found that has the proxy method's name and
         * argument count, where each parameter is primitive, or its argument is null or an
         * instance of it. For example, an Importance value reaches a setImportance whose parameter
         * type it is an instance of. When nothing matches, the exception carries just the method
         * name.
         */
        private static Method findSetter(Method method, Object[] args) throws NoSuchMethodException {
            for (Method m : TLogConfig.Class_TLogReport$Builder.getDeclaredMethods()) {
                Class<?>[] types = m.getParameterTypes();
                boolean accepts = m.getName().equals(method.getName()) && types.length == args.length;
                for (int i = 0; accepts && i < types.length; i++) {
                    accepts = types[i].isPrimitive() || args[i] == null || types[i].isInstance(args[i]);
                }
                if (accepts) {
                    return m;
                }
            }
            throw new NoSuchMethodException(method.getName());
        }
    }
}
