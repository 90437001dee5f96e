/*
 * Keeps named countdown timers and per-key listeners in two static maps shared by all callers. A
 * caller registers a timer with addCounter, optionally a listener with addListener, and then calls
 * start. Each callback looks up the key's listener at that moment, so a listener added or replaced
 * after start still gets later ticks. When a timer finishes, it sends -1 and removes both its
 * timer entry and its listener.
 */
package com.dalmeto.pay.cn.util;

import android.os.CountDownTimer;

import java.util.HashMap;
import java.util.Map;

public class CountDownHelper {
    /**
     * Maps a key to its timer. While an entry exists, a second addCounter for that key does
     * nothing, until the timer finishes or cancel(key) removes the entry.
     */
    private static Map<String, CountDownTimer> mTimerList = new HashMap<>();
    /**
     * Maps a key to its listener. It is read on each callback, so a key without a listener counts
     * down silently.
     */
    private static Map<String, onCountGap> mListenerList = new HashMap<>();

    public static void addListener(String key, onCountGap listener) {
        // Replaces any listener already set for the key.
        mListenerList.put(key, listener);
    }

    public static void removeListener() {
        // Clears the listeners for every key, not just one; running timers keep counting with no
        // one notified.
        mListenerList.clear();
    }

    /**
     * 添加默认60秒的计时器
     * 回调类为{@link onCountGap}.onCount(long, ms)
     */
    public static void addCounter(final String key) {
        // A key that already has a timer keeps it; this request neither replaces nor restarts it.
        if (!mTimerList.containsKey(key)) {
            // Runs for 60 seconds in 1-second steps. onTick passes the remaining milliseconds
            // roughly once a second, counting down from about 60000, and onFinish then passes -1.
            CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    onCountGap listener = mListenerList.get(key);
                    if (listener != null) {
                        listener.onCount(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    onCountGap listener = mListenerList.get(key);
                    if (listener != null) {
                        listener.onCount(-1);
                    }
                    // Dropping both entries lets the same key be added again with a fresh timer.
                    cancel();
                    mTimerList.remove(key);
                    mListenerList.remove(key);
                }
            };
            mTimerList.put(key, timer);
        }
    }

    /**
     * Same as the 60-second version, but with a caller-chosen total and still ticking every 1000
     * ms. For example, 5000 gives about five ticks before the -1.
     */
    public static void addCounter(final String key, long millisInFuture) {
        if (!mTimerList.containsKey(key)) {
            CountDownTimer timer = new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    onCountGap listener = mListenerList.get(key);
                    if (listener != null) {
                        listener.onCount(millisUntilFinished);
                    }
                }

                @Override
                public void onFinish() {
                    onCountGap listener = mListenerList.get(key);
                    if (listener != null) {
                        listener.onCount(-1);
                    }
                    cancel();
                    mTimerList.remove(key);
                    mListenerList.remove(key);
                }
            };
            mTimerList.put(key, timer);
        }
    }

    /**
     * True from addCounter until the timer finishes or cancel(key) removes it.
     */
    public static boolean contains(String key) {
        return mTimerList.containsKey(key);
    }

    //开始计时，必须先添加计时器
    public static void start(String key) {
        // Does nothing for an unknown key, so addCounter must come first.
        CountDownTimer timer = mTimerList.get(key);
        if (timer != null) {
            timer.start();
        }
    }

    /**
     * Stops every timer but keeps all map entries, so contains still reports those keys.
     */
    public static void cancel() {
        for (CountDownTimer timer : mTimerList.values()) {
            timer.cancel();
        }
    }

    @SuppressWarnings("unused")
    public static void cancel(String key) {
        // Stops and forgets the timer for this key, so addCounter can create a new one; the key's
        // listener stays registered.
        CountDownTimer timer = mTimerList.get(key);
        if (timer != null) {
            timer.cancel();
            mTimerList.remove(key);
        }
    }

    /**
     * -1 is the finish signal; ticks pass the remaining time instead.
     */
    public interface onCountGap {
        /**
         * @param millis 当前剩余的毫秒数，当为-1时，计时结束。
         */
        void onCount(long millis);
    }

}
