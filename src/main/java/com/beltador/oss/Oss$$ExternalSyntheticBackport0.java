package com.beltador.oss;

public final class Oss$$ExternalSyntheticBackport0 {
  /**
   * Adds arg1 as a suppressed exception of arg0 through reflection. Any failure, including a
   * missing addSuppressed method, is ignored, so this never throws.
   */
  public static void addSuppressedException(Throwable arg0, Throwable arg1) {
    try { Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(arg0, arg1); } catch (Exception ignored){};
  }
}
