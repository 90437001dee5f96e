package com.beltador.gamelib;

/**
 * Build values of the SDK library.
 */
public final class BuildConfig {
    public static final String SDK_VERSION = "3.0.10";
}
