/*
 * Callable that calls one static method with fixed arguments, so the call can run on an executor
 * and its result be read from the Future.
 */
package com.dalmeto.compat.tlog.internal;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/**
 * Calls one static method on the executor's thread.
 */
public class MethodCallTask implements Callable<Object> {
    private final Method method;
    private final Object[] args;

    public MethodCallTask(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    @Override
    public Object call() throws Exception {
        // Needs a static method, since the receiver is null.
        return method.invoke(null, args);
    }
}
