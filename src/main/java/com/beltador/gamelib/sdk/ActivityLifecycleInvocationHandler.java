/*
 * Builds a java.lang.reflect.Proxy of ActivityLifecycleListener, handed out by Sdk.proxyListener()
 * and used by GameActivity. Every interface call on the proxy reaches invoke, which forwards it by
 * reflection to the listeners held by DALREMEX at that moment.
 */
package com.beltador.gamelib.sdk;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.callback.ActivityLifecycleListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

/**
 * Proxy form of ActivityLifecycleDelegate. Each call on the proxy is sent to every listener held
 * by DALREMEX.
 */
class ActivityLifecycleInvocationHandler implements InvocationHandler {
    private static final Class<ActivityLifecycleListener> INTERFACE = ActivityLifecycleListener.class;
    private static final ClassLoader CLASS_LOADER = INTERFACE.getClassLoader();

    private static Collection<ActivityLifecycleListener> listeners() {
        return DALREMEX.getInstance().getActivityLifeCycleListener();
    }

    public static ActivityLifecycleListener proxyInstance() {
        return (ActivityLifecycleListener) Proxy.newProxyInstance(CLASS_LOADER, new Class[]{INTERFACE}, new ActivityLifecycleInvocationHandler());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // equals, hashCode and toString are answered from the proxy's identity instead of reaching
        // the listeners; the null returned below would break hashCode's int result.
        if (method.getDeclaringClass() == Object.class) {
            if ("equals".equals(method.getName())) {
                return proxy == args[0];
            } else if ("hashCode".equals(method.getName())) {
                return System.identityHashCode(proxy);
            }
            return INTERFACE.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
        }
        // Resolving the method on the interface lets it run on any listener class. null is
        // returned, which suits the void callbacks.
        Method interfaceMethod = INTERFACE.getMethod(method.getName(), method.getParameterTypes());

        for (ActivityLifecycleListener listener : listeners()) {
            interfaceMethod.invoke(listener, args);
        }
        return null;
    }
}
