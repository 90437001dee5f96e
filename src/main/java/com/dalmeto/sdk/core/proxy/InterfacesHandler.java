/*
 * Proxy handler that fans one interface call out to a collection of targets, in the collection's
 * iteration order. actualInvoke calls the method on each target with the same arguments. If the
 * method carries InterceptBoolRet and a target returns the Boolean matching its value, that return
 * stops the loop and is passed back. Otherwise every target runs and the call yields null.
 */
package com.dalmeto.sdk.core.proxy;

import com.dalmeto.sdk.core.api.InterceptBoolRet;
import com.dalmeto.sdk.core.internal.Clog;

import java.lang.reflect.Method;
import java.util.Collection;

/**
 * 自定义动态代理的InvocationHandler，通过注解，可以让某一方法的执行的involote结果返回时就中断后面的involote
 *
 * Custom InvocationHandler for dynamic proxy, through annotations, you can make the involote result of the execution of a method return the interrupt follow-up involote
 */

public class InterfacesHandler extends ObjectHandler {
    private final Collection<?> targets;

    public InterfacesHandler(Collection<?> targets) {
        this.targets = targets;
    }

    @Override
    public Object actualInvoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (targets == null) {
            return null;
        }

        Object ret;
        InterceptBoolRet anno = method.getAnnotation(InterceptBoolRet.class);
        Clog.d("\n");
        for (Object target : targets) {
            ret = method.invoke(target, args);
            // A null or non-Boolean return never equals the Boolean built from anno.value(), so
            // such a target never stops the loop.
            if (anno != null && Boolean.valueOf(anno.value()).equals(ret)) {
                Clog.d("invoke " + target + ":" +method.getName() + anno.msg());
                return ret;
            }
            Clog.d("invoke " + target + ":" +method.getName());
        }
        Clog.d("\n");

        return null;
    }

    @Override
    public String toString(Object proxy) {
        // Renders as the class name followed by the targets in brackets, for example
        // InterfacesHandler[a, b]. The i counter puts a separator before every target except the
        // first.
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append("[");
        if (targets != null) {
            int i = 0;
            for (Object target : targets) {
                if (i++ > 0) {
                    sb.append(", ");
                }
                sb.append(target);
            }
        }
        return sb.append("]").toString();
    }
}
