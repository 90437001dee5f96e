/*
 * Proxy handler that, for each call, finds the static method named by the InvokeStatic annotation
 * on the TLogInvocation method of the same signature, and leaves the call itself to the supplied
 * Invoke.
 */
package com.dalmeto.compat.tlog;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Answers a TLogApi method by the static method that the @InvokeStatic of the same-named
 * TLogInvocation method names, called through an Invoke (e.g. on an executor).
 */
public class TLogInvoke implements InvocationHandler {
    private static final String INVOCATION = "com.dalmeto.tlog.TLogInvocation";
    private static final String INVOKE_STATIC = "com.dalmeto.tlog.InvokeStatic";

    public interface Invoke {
        Object invoke(Method target, Method proxy, Object... args);
    }

    private final Invoke invoke;

    public TLogInvoke(Invoke invoke) {
        this.invoke = invoke;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Class<? extends Annotation> annotationClass = (Class<? extends Annotation>) Class.forName(INVOKE_STATIC);
        // The proxy method's name and parameter types must match a TLogInvocation method exactly,
        // or getMethod throws NoSuchMethodException.
        Annotation annotation = Class.forName(INVOCATION).getMethod(method.getName(), method.getParameterTypes()).getAnnotation(annotationClass);
        String api = (String) annotationClass.getMethod("api").invoke(annotation);
        Class<?> target = (Class<?>) annotationClass.getMethod("target").invoke(annotation);
        // The static target must take the same parameter types as the proxy method.
        Method staticMethod = target.getMethod(api, method.getParameterTypes());
        // Reflection passes null args for a no-argument call, so an empty array goes to Invoke
        // instead.
        return invoke.invoke(method, staticMethod, args == null ? new Object[0] : args);
    }
}
