package com.beltador.gamelib.router.interceptor;

/**
 * Base interceptor that lets every route and every result through. Subclasses override the part
 * they gate; returning true stops the call (before route) or takes the result (intercept).
 */
public class NoneInterceptor {

    /**
     * Called on each result before it goes to the listener. True means the result is taken here.
     */
    public boolean intercept(String route, String content) {
        return false;
    }

    /**
     * Called on each route before its handler runs. True means the route is stopped here.
     */
    public boolean interceptBeforeRoute(String route, String content) {
        return false;
    }

    public void setInterception(String src, String target, String key) {
    }
}
