package com.beltador.compat.router;

/**
 * Sees legacy routes. interceptOnEnter returning true takes the request; interceptOnResult
 * returning true takes the result, and the interceptor then answers the game itself.
 */
public interface RouterInterceptor {
    boolean interceptOnEnter(String route, String params);

    boolean interceptOnResult(String route, String routeContent);
}
