package com.beltador.compat.util;

public class MainThreadUtil {
    /**
     * Runs at once on the main thread, else posts to it.
     */
    public static void post(Runnable runnable) {
        com.beltador.gamelib.utils.MainThreadUtil.post(runnable);
    }
}
