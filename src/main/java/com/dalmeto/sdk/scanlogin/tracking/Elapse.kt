/*
 * Stores a SystemClock.elapsedRealtime start and reports the time since it in milliseconds or
 * whole seconds.
 */
package com.dalmeto.sdk.scanlogin.tracking

import android.os.SystemClock

class Elapse(val `when`: Long) {
  /**
   * Integer division truncates, so 1999 ms gives 1.
   */
  fun elapsedSeconds():Long { return elapsedMillis() / 1000 }
  fun elapsedMillis():Long { return SystemClock.elapsedRealtime() - `when` }

  companion object {
    fun now(): Elapse { return Elapse(SystemClock.elapsedRealtime()) }
  }
}
