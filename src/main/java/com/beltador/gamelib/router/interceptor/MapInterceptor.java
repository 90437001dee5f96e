package com.beltador.gamelib.router.interceptor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps, per source route, the route its next result is to be answered on instead.
 */
public class MapInterceptor extends NoneInterceptor {

    private final Map<String, String> interceptions = new ConcurrentHashMap<>();

    /**
     * Returns the target set for src and forgets it, or null when none is set.
     */
    protected String remove(String src) {
        return interceptions.remove(src);
    }

    @Override
    public void setInterception(String src, String target, String key) {
        interceptions.put(src, target);
    }
}
