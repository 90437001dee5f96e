package com.mediatek.magt.bridge;

import android.os.Build;
import android.os.Trace;

/** This class allows to trace code pieces using {@link android.os.Trace}.
 * Traced code pieces can be viewed and analyzed using Android Systrace tool.
 * While tracing is disabled, only one static flag is checked. */
public final class TraceSection
{
  /** Name of the trace section and of the counter. */
  public final String tag;

  /** Determines are we in code piece to trace. */
  public boolean active = false;

  /** When this flag is disabled, whole tracing becomes disabled for all scopes. */
  public static boolean enabled = false;

  /** Creates section scope with the given name. */
  public TraceSection(String name)
  {
    this.tag = name;
  }

  /** Begins tracing scope. */
  public final void begin()
  {
    // Latching the flag here lets end() pop exactly the section this call pushed, even if enabled
    // changes in between.
    active = enabled;
    if (active)
        Trace.beginSection(tag);
  }

  /** Sets the counter named by the tag; needs API level 29. */
  public final void setCounter(long value)
  {
    // The flag is read on every call, not latched, and below API 29 the value is dropped.
    if (enabled && Build.VERSION.SDK_INT >= 29)
      Trace.setCounter(tag, value);
  }

  /** Ends tracing scope if begin() started one. Further calls do nothing. */
  public final void end()
  {
    // Trace sections nest per thread, so end() must run on the thread that called begin().
    if (active)
      Trace.endSection();
    active = false;
  }
}
