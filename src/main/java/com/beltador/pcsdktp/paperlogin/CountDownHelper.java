/*
 * Keeps process-wide countdown timers in static maps keyed by a string tag, with at most one timer
 * and one listener per tag. A caller registers a timer with addCounter, attaches a listener with
 * addListener, and then starts it with start. Each tick passes the remaining milliseconds to the
 * tag's current listener, and finishing passes -1. On finish, both the timer and the listener for
 * that tag are removed, so the tag can be used again.
 */
package com.beltador.pcsdktp.paperlogin;

import android.os.CountDownTimer;

import java.util.HashMap;
import java.util.Map;

public class CountDownHelper {
  private static Map<String, CountDownTimer> mTimerList = new HashMap<>();
  private static Map<String, onCountGap> mListenerList = new HashMap<>();

  public static void addListener(String tag, onCountGap listener) {
    mListenerList.put(tag, listener);
  }

  public static void removeListener() {
    mListenerList.clear();
  }

  public interface onCountGap {
    void onCount(long millisUntilFinished);
  }

  /**
   * Does nothing if the tag already has a timer, so a second call keeps the first timer. The timer
   * runs 60 seconds with one-second ticks and is not started here.
   */
  public static void addCounter(final String tag) {
    if (mTimerList.containsKey(tag)) {
      return;
    }
    CountDownTimer mTimer = new CountDownTimer(60 * 1000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Looking the listener up on each tick means a listener added or replaced after start
        // still receives the updates.
        onCountGap countGap = mListenerList.get(tag);
        if (countGap != null) {
          countGap.onCount(millisUntilFinished);
        }
      }

      @Override
      public void onFinish() {
        onCountGap countGap = mListenerList.get(tag);
        if (countGap != null) {
          countGap.onCount(-1);
        }
        cancel();
        mTimerList.remove(tag);
        mListenerList.remove(tag);
      }
    };
    mTimerList.put(tag, mTimer);
  }

  /**
   * The value of second is used as the total duration in milliseconds, with ticks every 1000 ms;
   * for example, 30000 gives a countdown of about 30 seconds.
   */
  public static void addCounter(final String tag, long second) {
    if (mTimerList.containsKey(tag)) {
      return;
    }
    CountDownTimer mTimer = new CountDownTimer(second, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        onCountGap countGap = mListenerList.get(tag);
        if (countGap != null) {
          countGap.onCount(millisUntilFinished);
        }
      }

      @Override
      public void onFinish() {
        onCountGap countGap = mListenerList.get(tag);
        if (countGap != null) {
          countGap.onCount(-1);
        }
        cancel();
        mTimerList.remove(tag);
        mListenerList.remove(tag);
      }
    };
    mTimerList.put(tag, mTimer);
  }

  public static boolean contains(String tag) {
    return mTimerList.containsKey(tag);
  }

  public static void start(String tag) {
    CountDownTimer mTimer = mTimerList.get(tag);
    if (mTimer != null) {
      mTimer.start();
    }
  }

  /**
   * Stops every registered timer without removing any tag from the map.
   */
  public static void cancel() {
    for (CountDownTimer value : mTimerList.values()) {
      value.cancel();
    }
  }

  public static void cancel(String tag) {
    CountDownTimer mTimer = mTimerList.get(tag);
    if (mTimer != null) {
      mTimer.cancel();
      mTimerList.remove(tag);
    }
  }
}
