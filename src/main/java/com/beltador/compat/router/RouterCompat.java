package com.beltador.compat.router;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the route interceptors of legacy plugins; the router asks them in the order they were
 * added, and the first that returns true takes the route.
 */
public class RouterCompat {
    private static final List<RouterInterceptor> INTERCEPTORS = new CopyOnWriteArrayList<>();

    public static void addInterceptor(RouterInterceptor interceptor) {
        if (interceptor != null) {
            INTERCEPTORS.add(interceptor);
        }
    }

    public static boolean interceptOnEnter(String route, String params) {
        for (RouterInterceptor interceptor : INTERCEPTORS) {
            if (interceptor.interceptOnEnter(route, params)) {
                return true;
            }
        }
        return false;
    }

    public static boolean interceptOnResult(String route, String routeContent) {
        for (RouterInterceptor interceptor : INTERCEPTORS) {
            if (interceptor.interceptOnResult(route, routeContent)) {
                return true;
            }
        }
        return false;
    }
}
