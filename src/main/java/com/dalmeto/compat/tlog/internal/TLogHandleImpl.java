package com.dalmeto.compat.tlog.internal;

import android.os.Looper;

import com.beltador.eki_library.log.PGLog;
import com.dalmeto.compat.tlog.TLogConfig;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Wraps a TLog instance built through TLogConfig.Class_TLog$Builder.
 */
public class TLogHandleImpl implements TLogHandle {

    public final Object tlog;

    public TLogHandleImpl(Object tlog) {
        this.tlog = tlog;
    }

    public static TLogHandle.TLogBuilder createBuilder(String name) {

        try {
            // The SDK builder needs a public constructor taking the name. Any reflection failure
            // is rethrown unchecked.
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
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();

        // Callers must run this off the main looper.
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
            // create is matched by name only, and the built object is wrapped in a new
            // TLogHandleImpl.
            if (method.getName().equals("create")) {
                Object tlog = TLogConfig.Class_TLog$Builder.getDeclaredMethod("create").invoke(target);
                return new TLogHandleImpl(tlog);
            }
            Method realM = null;
            try {
                // Only methods declared on the SDK builder with exactly the proxy method's
                // parameter types match, e.g. setParameter(String, Object).
                realM = TLogConfig.Class_TLog$Builder.getDeclaredMethod(method.getName(), method.getParameterTypes());

            } catch (NoSuchMethodException e) {
                PGLog.d(e.toString());
                // An unmatched setter is logged and returns null instead of the proxy.
                return null;
            }

            realM.invoke(target, args);
            // Returning the proxy keeps the fluent chain on the interface.
            return proxy;
        }
    }
}
