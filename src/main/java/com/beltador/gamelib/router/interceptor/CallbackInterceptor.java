package com.beltador.gamelib.router.interceptor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands the next result of a route to the callback registered for it, instead of the listener.
 */
public class CallbackInterceptor extends NoneInterceptor {

    private static final Map<String, RouterCallback> callbacks = new ConcurrentHashMap<>();

    public static void asCallback(String route, RouterCallback callback) {
        callbacks.put(route, callback);
    }

    @Override
    public boolean intercept(String route, String content) {
        RouterCallback callback = callbacks.remove(route);
        if (callback == null) {
            return false;
        }
        callback.onRouterResult(route, content);
        return true;
    }
}
