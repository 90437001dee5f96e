/*
 * Adapts identifier callbacks to IdentifierListener. The two-argument OnSupport and the
 * one-argument onSupport both end in listener.onSupport, with the supplier wrapped by
 * Util.proxyIdSupplier. Other methods, or a null listener, do nothing. Every call returns its
 * return type's default value.
 */
package com.dalmeto.oaid.internal;

import com.dalmeto.oaid.IdSupplier;
import com.dalmeto.oaid.IdentifierListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class IdentifierListenerInvocationHandler implements InvocationHandler {

    final IdentifierListener listener;

    public IdentifierListenerInvocationHandler(IdentifierListener listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String methodName = method.getName();
        if (this.listener != null) {
            if ("OnSupport".equals(methodName)) {
                listener.onSupport((Boolean) args[0], Util.proxyIdSupplier(args[1]));
            } else if ("onSupport".equals(methodName)) {
                // The one-argument form carries no support flag, so the flag is read from the
                // wrapped supplier.
                IdSupplier supplier = Util.proxyIdSupplier(args[0]);
                listener.onSupport(supplier.isSupported(), supplier);
            }
        }
        // The type of return value are unknown.
        return ReflectUtil.defaultValue(method.getReturnType());
    }

}
