/*
 * Callback that hands one string result back to its caller.
 */
package com.beltador.gamelib.Plugin.base;

public interface ICallbackWithStr {
    void callback(String result);
}
