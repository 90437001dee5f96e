/*
 * Forwards each proxy call to the method with the same name and parameter types on the wrapped
 * target's own class, and returns what that method returns.
 */
package com.dalmeto.compat.tlog.internal;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class DelegatingInvocationHandler implements InvocationHandler {


    public Object target;

    public DelegatingInvocationHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Method realM = target.getClass().getMethod(method.getName(), method.getParameterTypes());
        return realM.invoke(target, args);
    }
}
