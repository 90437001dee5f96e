/*
 * Tracks which activities are visible and tells listeners when the app moves between foreground
 * and background. A start/stop counter decides the stage, while resume records the newest activity
 * as the top one and appends a weak reference to it. Stop removes that activity's references and
 * reports false only once the counter is back to zero. Weak references let finished activities be
 * collected while this object still lists them.
 */
package com.dalmeto.sdk.util.internal

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dalmeto.sdk.util.interfaces.OnStageChangedListener
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

object InternalActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {

    /**
     * Starts empty, so topActivity is null before the first resume or after the activity is
     * collected.
     */
    private var topReference: WeakReference<Activity> = WeakReference(null)
    /**
     * Incremented on start and decremented on stop, so zero means no activity is between those
     * two callbacks.
     */
    private val activatedCount = AtomicInteger()

    internal val references = mutableListOf<WeakReference<out Activity>>()

    private val stageChangedListeners = mutableListOf<OnStageChangedListener>()

    internal val topActivity get() = topReference.get()

    /**
     * For example, with two activities started and one stopped the count is 1, so backStage is
     * false and frontStage is true.
     */
    internal val backStage get() = activatedCount.get() == 0

    internal val frontStage get() = activatedCount.get() > 0

    fun registerOnStageChangedListener(listener: OnStageChangedListener) {
        stageChangedListeners.add(listener)
    }

    fun unregisterOnStageChangedListener(listener: OnStageChangedListener) {
        stageChangedListeners.remove(listener)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        activatedCount.getAndIncrement()
    }

    override fun onActivityResumed(activity: Activity) {
        // One entry is added per resume, so an activity resumed twice is listed twice until it
        // stops.
        references += WeakReference(activity)
        topReference = WeakReference(activity)
        // Always true after a start, so listeners hear "true" on every resume, not only the
        // first.
        if (frontStage) {
            stageChangedListeners.forEach { it.onStageChanged(true) }
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        activatedCount.getAndDecrement()
        // The stopped activity's entries are all dropped, duplicates included.
        references.removeAll { it.get() == activity }
        // Checked after the decrement. When A opens B, B starts (count 2) before A stops (count
        // 1), so no false is sent.
        if (backStage) {
            stageChangedListeners.forEach { it.onStageChanged(false) }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
