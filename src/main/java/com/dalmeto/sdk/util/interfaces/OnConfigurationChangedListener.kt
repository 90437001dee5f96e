package com.dalmeto.sdk.util.interfaces

import android.content.res.Configuration

/**
 * Receives each configuration change with a CONFIG_* mask computed against the previously seen
 * configuration.
 */
interface OnConfigurationChangedListener {
    /**
     * Called when the application configuration changes.
     * @param newConfig The new device configuration.
     * @param diff The [android.content.pm.ActivityInfo].CONFIG_* constants defining
     * the differences between `newConfig` and the previous configuration.
     */
    fun onConfigurationChanged(newConfig: Configuration, diff: Int)
}
