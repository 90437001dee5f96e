/*
 * Wraps the object built by the reflected TLogConfig.Class_TLog$Builder and exposes it as a
 * TLogHandle. createBuilder builds that SDK builder by name and hides it behind a TLogBuilder
 * proxy. The proxy's handler forwards each setter to the real builder and returns the proxy so
 * calls can chain. Calling create builds the object and wraps it in a new TLogHandleImpl.
 */
package com.dalmeto.compat.tlog.internal;

import android.os.Looper;

import com.beltador.eki_library.log.PGLog;
import com.dalmeto.compat.tlog.TLogConfig;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class TLogHandleImpl implements TLogHandle {

    public final Object tlog;

    public TLogHandleImpl(Object tlog) {
        this.tlog = tlog;
    }

    public static TLogHandle.TLogBuilder createBuilder(String name) {

        try {
            // Reflective failures, such as a missing String constructor, are rethrown wrapped in
            // RuntimeException.
            Object builder = TLogConfig.Class_TLog$Builder.getConstructor(String.class).newInstance(name);

            return (TLogHandle.TLogBuilder) Proxy.newProxyInstance(
                    TLogConfig.ClassLoader,
                    new Class[]{TLogBuilder.class},
                    new BuilderProxyHandler(builder)
            );

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getLog() {
        // A thread without a Looper gets null from myLooper, so it counts as a worker thread and
        // is allowed through.
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();

        if (isMainThread) throw new RuntimeException("该操作需要在子线程中执行!");

        return (String) ReflectUtils.invokeMethod(tlog, "getLog");
    }

    @Override
    public Object getReporter() {
        return tlog;
    }

    @Override
    public String getTableName() {
        Object result = null;

        // Only a field declared on the object's own runtime class is found. On any failure the
        // error is logged and null is returned.
        try {
            // 反射读取字段值
            result = tlog.getClass().getDeclaredField("getTableName").get(tlog);
        } catch (Exception e) {
            PGLog.d(e.toString());
        }

        return (String) result;
    }

    public void reportTLog() {
        ReflectUtils.invokeMethod(tlog, "reportTLog");
    }

    public static class BuilderProxyHandler implements InvocationHandler {

        public Object target;

        public BuilderProxyHandler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // create is intercepted so the caller receives a handle rather than the raw built
            // object.
            if (method.getName().equals("create")) {
                Object tlog = TLogConfig.Class_TLog$Builder.getDeclaredMethod("create").invoke(target);
                return new TLogHandleImpl(tlog);
            }
            Method realM = null;
            try {
                // A method declared on the SDK builder with exactly the proxy method's parameter
                // types is tried first, e.g. setParameter(String, Object).
                realM = TLogConfig.Class_TLog$Builder.getDeclaredMethod(method.getName(), method.getParameterTypes());

            } catch (NoSuchMethodException e) {
                // Fall back to a same-named builder method whose parameters accept the arguments.
                realM = findCompatible(method.getName(), args);
                // When neither lookup matches, the setter is skipped after logging, and this call
                // returns null instead of the proxy.
                if (realM == null) {
                    PGLog.d(e.toString());
                    return null;
                }
            }

            // The proxy is returned instead of the real builder's result, so chained calls keep
            // passing through this handler.
            realM.invoke(target, args);
            return proxy;
        }

        /**
         * Returns the first declared builder method found that has this name and argument count,
         * where each parameter is primitive, or its argument is null or an instance of it. A null
         * args array counts as zero arguments. For example, setReportPolicy(p) reaches a builder
         * setReportPolicy whose parameter type p is an instance of.
         */
        private static Method findCompatible(String name, Object[] args) {
            int count = args == null ? 0 : args.length;
            for (Method m : TLogConfig.Class_TLog$Builder.getDeclaredMethods()) {
                Class<?>[] types = m.getParameterTypes();
                if (!m.getName().equals(name) || types.length != count) continue;
                boolean ok = true;
                for (int i = 0; i < count; i++) {
                    if (args[i] != null && !types[i].isPrimitive() && !types[i].isInstance(args[i])) ok = false;
                }
                if (ok) return m;
            }
            return null;
        }
    }
}
