/*
 * Calls a reflected static method and returns its result. The call runs directly on the calling
 * thread when the executor is null; otherwise it runs as a task submitted to the executor.
 */
package com.dalmeto.compat.tlog.internal;

import com.dalmeto.compat.tlog.TLogInvoke;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;

public class ExecutorInvoker implements TLogInvoke.Invoke {

    public final ExecutorService executor;

    public ExecutorInvoker(ExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public Object invoke(Method target, Method proxy, Object... args) {
        if (executor == null) {
            try {
                return proxy.invoke(null, args);// static方法, 传null就行了
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        try {
            // get() blocks the caller until the task finishes, and any failure there is rethrown
            // wrapped in RuntimeException.
            return executor.submit(new MethodCallTask(proxy, args)).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
