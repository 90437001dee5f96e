/*
 * Passes configuration changes to registered listeners and a shared flow, keeping its own copy of
 * the last configuration to work out what changed. Each call diffs against that copy, logs the
 * readable difference, emits, notifies listeners, and only then stores the new values. The nested
 * attach listener ties registration to a view being in a window.
 */
package com.dalmeto.sdk.util.internal

import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.view.View
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.SdkUtil
import com.dalmeto.sdk.util.interfaces.OnConfigurationChangedListener
import com.dalmeto.sdk.util.ui.internal.diffToString
import java.util.concurrent.ConcurrentLinkedDeque

object InternalComponentCallbacks : ComponentCallbacks {

    private val listeners = ConcurrentLinkedDeque<OnConfigurationChangedListener>()

    /**
     * Copied so that setTo below never alters the application's live Configuration.
     */
    private var config = Configuration(Apps.application.resources.configuration)

    fun registerOnConfigurationChangedListener(listener: OnConfigurationChangedListener?) {
        // Null listeners are ignored rather than added.
        listener ?: return
        listeners += listener
    }

    fun unregisterOnConfigurationChangedListener(listener: OnConfigurationChangedListener?) {
        listener ?: return
        listeners -= listener
    }

    /**
     * Synchronized so two changes cannot interleave between computing the diff and storing the new
     * configuration.
     */
    @Synchronized
    override fun onConfigurationChanged(newConfig: Configuration) {
        val diff = config.diff(newConfig)
        config.diffToString(newConfig, diff).takeIf { it.isNotBlank() }?.let {
            UtilLog.d("ConfigurationChange $it")
        }
        SdkUtil.flow.tryEmit(Configuration(newConfig))
        listeners.forEach {
            it?.onConfigurationChanged(newConfig, diff)
        }
        // Stored last, so listeners and the log see the diff against the previous configuration.
        config.setTo(newConfig)
    }

    override fun onLowMemory() = Unit

    /**
     * Equality comes from the wrapped listener, so two wrappers around the same listener compare
     * equal.
     */
    data class ConfigurationChangedAttachedListener(
        private val listener: OnConfigurationChangedListener? = null
    ) : View.OnAttachStateChangeListener {

        override fun onViewAttachedToWindow(v: View) {
            registerOnConfigurationChangedListener(listener)
        }

        override fun onViewDetachedFromWindow(v: View) {
            listener?.let{ unregisterOnConfigurationChangedListener(it) }
        }
    }
}
