package com.beltador.gamelib.utils;

import com.beltador.compat.router.RouterCompat;
import com.beltador.gamelib.router.interceptor.CallbackInterceptor;
import com.beltador.gamelib.router.interceptor.CheckKeyInterceptor;
import com.beltador.gamelib.router.interceptor.CheckLoginInterceptor;
import com.beltador.gamelib.router.interceptor.DependsInitInterceptor;
import com.beltador.gamelib.router.interceptor.NoneInterceptor;

import java.util.Arrays;
import java.util.List;

/**
 * Runs the legacy router's interceptors, then those the plugins added to RouterCompat: before a
 * route reaches its handler, and on each result before it reaches the listener.
 */
public class RouterHelper {

    /**
     * DependsInitInterceptor comes first, so it sees every init result and stops calls made
     * before init before their keys are checked.
     */
    private static final List<NoneInterceptor> interceptors = Arrays.asList(
            new DependsInitInterceptor(),
            new CheckKeyInterceptor(),
            new CheckLoginInterceptor(),
            new CallbackInterceptor());

    /**
     * True when an interceptor took the result; it then goes no further.
     */
    public static boolean intercept(String url, String content) {
        for (NoneInterceptor interceptor : interceptors) {
            if (interceptor.intercept(url, content)) {
                return true;
            }
        }
        return RouterCompat.interceptOnResult(url, content);
    }

    /**
     * True when an interceptor stopped the route; its handler is then not called.
     */
    public static boolean interceptBeforeRoute(String url, String params) {
        for (NoneInterceptor interceptor : interceptors) {
            if (interceptor.interceptBeforeRoute(url, params)) {
                return true;
            }
        }
        return RouterCompat.interceptOnEnter(url, params);
    }

    /**
     * The next result on src is answered on target instead.
     */
    public static void setInterception(String src, String target, String key) {
        for (NoneInterceptor interceptor : interceptors) {
            interceptor.setInterception(src, target, key);
        }
    }
}
