package com.beltador.gamelib.router.interceptor;

/**
 * Receives the result of a route started with PCRouter.router(url, params, callback).
 */
public interface RouterCallback {

    void onRouterResult(String route, String result);
}
