/*
 * Forwards calls like ForewordHandler, but first replaces the second argument of
 * requestOAIDPermission with an IPermissionCallback proxy built around it by Util.proxy.
 */
package com.dalmeto.oaid.internal;

import com.dalmeto.oaid.IPermissionCallback;

import java.lang.reflect.Method;

class IdSupplierInvocationHandler extends ForewordHandler {

    public IdSupplierInvocationHandler(Object real) {
        super(real);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if ("requestOAIDPermission".equals(method.getName())) {
            // second param -> wrap as IPermissionCallback proxy
            args[1] = Util.proxy(IPermissionCallback.class, args[1]);
        }
        return super.invoke(proxy, method, args);
    }

}
