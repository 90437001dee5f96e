/*
 * Holds one Handler bound to the main looper for every caller. post runs the task inline when
 * already on the main thread and queues it otherwise, while postDelayed always queues. remove
 * cancels pending posts of the same Runnable.
 */
package com.beltador.gamelib.utils;

import android.os.Handler;
import android.os.Looper;

import com.beltador.gamelib.annotation.Since;

public class MainThreadUtil {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    @Since("2.0.1")
    public static void post(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        // On the main thread the runnable completes before post returns, so callers get no
        // deferral there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN_HANDLER.post(runnable);
        } else {
            runnable.run();
        }
    }

    public static void postDelayed(Runnable runnable, long duration) {
        MAIN_HANDLER.postDelayed(runnable, duration);
    }

    @Since("1.9.6.9")
    public static void remove(Runnable runnable) {
        // Removal matches by Runnable identity and affects only posts that have not yet run.
        MAIN_HANDLER.removeCallbacks(runnable);
    }
}
