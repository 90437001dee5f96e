/*
 * Builds dynamic proxies over interface types so that callers always get a usable object. proxy
 * wraps Proxy.newProxyInstance using this class's own loader. noNPE swaps a null object for a
 * proxy whose every method returns a default value chosen by return type. main first applies noNPE
 * and then wraps the result in a handler that reposts each call onto the main looper. The
 * interface check runs before any proxy is created.
 */
package com.beltador.gamelib.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class Functional {
    private static final ClassLoader LOADER = Functional.class.getClassLoader();

    /**
     * Proxy.newProxyInstance accepts only interfaces, so this throws on a null or empty array and
     * on the first entry that is a class.
     */
    private static void checkInterfaces(Class<?>... interfaces) {
        if (interfaces == null || interfaces.length == 0) {
            throw new RuntimeException("interfaces must not null");
        }
        for (Class<?> anInterface : interfaces) {
            if (!anInterface.isInterface()) {
                throw new RuntimeException(anInterface + " is not a interface Type");
            }
        }
    }

    /**
     * Every call through the returned proxy is queued on the main thread and returns at once with
     * the return type's default value, so the real result is discarded; equals and hashCode answer
     * at once for the proxy itself. A null obj is first replaced by a do-nothing proxy.
     */
    @NonNull
    public static <T> T main(T obj, Class<?>... interfaces) {
        checkInterfaces(interfaces);
        // main validates the interfaces even when obj is non-null, whereas noNPE validates them
        // only on its null branch.
        Object markNotNull = Functional.noNPE(obj, interfaces);
        return proxy(new MainThreadInvocation(markNotNull), interfaces);
    }

    @NonNull
    public static <T> T noNPE(T obj, Class<?>... interfaces) {
        if (obj == null) {
            checkInterfaces(interfaces);
            return proxy(new DefaultImpl(), interfaces);
        }
        return obj;
    }


    @SuppressWarnings("unchecked")
    public static <T> T proxy(final InvocationHandler invocationHandler,
                              final Class<?>... interfaces) {
        return (T) Proxy.newProxyInstance(LOADER, interfaces, invocationHandler);
    }

    /**
     * The result depends only on the method's return type, passed to ReflectUtil.defaultValue; the
     * arguments and the proxy are ignored.
     */
    public static class DefaultImpl implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            Class<?> returnType = method.getReturnType();
            return ReflectUtil.defaultValue(returnType);
        }
    }

    public static class MainThreadInvocation extends DefaultImpl {
        /**
         * One handler is shared by every MainThreadInvocation; it is bound to the main looper when
         * the class is initialised.
         */
        static final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        final Object obj;

        public MainThreadInvocation(Object obj) {
            this.obj = obj;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Only equals and hashCode are answered inline; toString and every other Object method
            // fall through and are posted like interface calls.
            if (method.getDeclaringClass() == Object.class) {
                if ("equals".equals(method.getName())) {
                    return proxy == args[0];
                }
                if ("hashCode".equals(method.getName())) {
                    return System.identityHashCode(proxy);
                }
            }
            // Any exception from the target is wrapped and rethrown on the main thread when the
            // post runs, never to the original caller, which has already returned.
            handler.post(() -> {
                try {
                    method.invoke(obj, args);
                } catch (Throwable e) {
                    throw new RuntimeException(e);
                }
            });
            return super.invoke(proxy, method, args);
        }
    }
}
