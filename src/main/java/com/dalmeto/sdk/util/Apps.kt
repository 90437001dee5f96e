/*
 * Top-level accessors for the host application, its package data, the current foreground activity
 * and configuration events, plus an Apps object that re-exposes some of them as static methods for
 * Java callers. context, packageName and packageManager all go through the application getter,
 * which returns SdkUtil.app or else looks the application up by reflection and stores it with
 * SdkUtil.init. The stage flags and activity list read state kept by
 * InternalActivityLifecycleCallback. Configuration listeners are passed on to
 * InternalComponentCallbacks.
 */
package com.dalmeto.sdk.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.view.Window
import com.dalmeto.sdk.util.function.Runnable1
import com.dalmeto.sdk.util.function.Runnable2
import com.dalmeto.sdk.util.interfaces.OnConfigurationChangedListener
import com.dalmeto.sdk.util.interfaces.OnStageChangedListener
import com.dalmeto.sdk.util.internal.InternalActivityLifecycleCallback
import com.dalmeto.sdk.util.internal.InternalComponentCallbacks
import java.lang.ref.WeakReference

val context: Context
    get() = application

val packageName: String
    get() = context.packageName

val packageManager: PackageManager
    get() = context.packageManager

val application: Application
    get() {
        // Once SdkUtil.app is set, no further reflection is done.
        SdkUtil.app?.let {
            return it
        }
        // Not initialised yet: fetch the current application from ActivityThread and remember it
        Class.forName("android.app.ActivityThread").apply {
            // currentApplication is static, so the Class passed to invoke is ignored as a
            // receiver; a null result makes the cast throw instead of returning.
            return (getDeclaredMethod("currentApplication").invoke(this) as Application)
                .also { SdkUtil.init(it) }
        }
    }

/**
 * Null when getPackageInfo fell back to an empty PackageInfo.
 */
val versionName: String?
    get() = getPackageInfo(0).versionName

@Deprecated("You should use 'longVersionCode' for API level 28 or higher", ReplaceWith("longVersionCode"))
val versionCode: Int
    @Suppress("DEPRECATION")
    get() = getPackageInfo(0).versionCode

val longVersionCode: Long
    get() = getPackageInfo(0).let {
        // From API 28 the long code also carries the major version; below that the int code is
        // widened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            it.longVersionCode
        } else {
            @Suppress("DEPRECATION")
            it.versionCode.toLong()
        }
    }

val appInfo: ApplicationInfo
    get() = getPackageInfo().applicationInfo

val packageInfo: PackageInfo
    get() = getPackageInfo()

/**
 * Any Throwable, including a missing package, yields an empty PackageInfo, so callers get default
 * field values instead of an exception.
 */
fun getPackageInfo(flags: Int = 0): PackageInfo = try {
    @Suppress("DEPRECATION")
    context.packageManager.getPackageInfo(context.packageName, flags)
} catch (e: Throwable) {
    PackageInfo()
}

val frontStage: Boolean
    get() = InternalActivityLifecycleCallback.frontStage

val backStage: Boolean
    get() = InternalActivityLifecycleCallback.backStage

val activity: Activity?
    get() = topActivity

/**
 * Picks the last reference whose activity is still held, not finishing and not destroyed; cleared
 * references are skipped, and the result is null when none qualify.
 */
val topActivity: Activity?
    get() = activityReferences.lastOrNull { it.get()?.let { a -> !a.isFinishing && !a.isDestroyed } ?: false }?.get()

val activityReferences: List<WeakReference<out Activity>>
    get() = InternalActivityLifecycleCallback.references

/**
 * Converts dp to pixels with integer division: 360 dp at densityDpi 480 gives 360 * 480 / 160 =
 * 1080.
 */
val Configuration.screenWidth: Int
    get() = screenWidthDp * densityDpi / 160

val Configuration.screenHeight: Int
    get() = screenHeightDp * densityDpi / 160

/**
 * Unwraps ContextWrapper layers down to the base context, but stops at an Activity, which is
 * itself a ContextWrapper; a theme wrapper around an Activity therefore returns that Activity.
 */
fun Context.originContext(): Context {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) break
        context = context.baseContext
    }
    return context
}

/**
 * Adapts a one-argument callback, dropping the diff value.
 */
fun Window?.onConfigurationChanged(runnable: Runnable1<Configuration>) =
    registerConfigurationChanged(object : OnConfigurationChangedListener {
        override fun onConfigurationChanged(newConfig: Configuration, diff: Int) {
            runnable.run(newConfig)
        }
    })

/**
 * Adapts a two-argument callback that receives both the new configuration and the diff.
 */
fun Window?.onConfigurationChanged(runnable: Runnable2<Configuration, Int>) =
    registerConfigurationChanged(object : OnConfigurationChangedListener {
        override fun onConfigurationChanged(newConfig: Configuration, diff: Int) {
            runnable.run(newConfig, diff)
        }
    })

fun Window?.registerConfigurationChanged(listener: OnConfigurationChangedListener) {
    // A null window is ignored without registering anything.
    if (this == null) return
    // The listener is bound to the window's decor view through its attach state listener.
    decorView.addOnAttachStateChangeListener(
        InternalComponentCallbacks.ConfigurationChangedAttachedListener(listener)
    )
}

/**
 * Unlike the window variants, this registration is not tied to any window.
 */
fun registerOnConfigurationChangedListener(listener: OnConfigurationChangedListener) {
    InternalComponentCallbacks.registerOnConfigurationChangedListener(listener)
}

fun unregisterOnConfigurationChangedListener(listener: OnConfigurationChangedListener) {
    InternalComponentCallbacks.unregisterOnConfigurationChangedListener(listener)
}

fun registerOnStageChangedListener(listener: OnStageChangedListener) {
    InternalActivityLifecycleCallback.registerOnStageChangedListener(listener)
}

fun unregisterOnStageChangedListener(listener: OnStageChangedListener) {
    InternalActivityLifecycleCallback.unregisterOnStageChangedListener(listener)
}

// orientation | screenSize | smallestScreenSize | density
const val CONFIG_SCREEN = 7296

/**
 * The functions above for callers that name them through Apps, in Kotlin and Java alike.
 */
object Apps {
    @JvmStatic fun getContext(): Context = com.dalmeto.sdk.util.context
    @JvmStatic fun getApplication(): Application = com.dalmeto.sdk.util.application
    @JvmStatic fun getPackageName(): String = com.dalmeto.sdk.util.packageName
    @JvmStatic fun getVersionName(): String? = com.dalmeto.sdk.util.versionName
    @JvmStatic fun getAppInfo(): ApplicationInfo = com.dalmeto.sdk.util.appInfo
    @JvmStatic fun getActivity(): Activity? = com.dalmeto.sdk.util.activity
    @JvmStatic fun getTopActivity(): Activity? = com.dalmeto.sdk.util.topActivity
    @JvmStatic fun getActivityReferences(): List<WeakReference<out Activity>> = com.dalmeto.sdk.util.activityReferences
    @JvmStatic fun getScreenWidth(config: Configuration): Int = config.screenWidth
    @JvmStatic fun getScreenHeight(config: Configuration): Int = config.screenHeight
    @JvmStatic fun originContext(context: Context): Context = context.originContext()
    @JvmStatic fun registerConfigurationChanged(window: Window?, listener: OnConfigurationChangedListener) =
        window.registerConfigurationChanged(listener)
    @JvmStatic fun registerOnStageChangedListener(listener: OnStageChangedListener) =
        com.dalmeto.sdk.util.registerOnStageChangedListener(listener)

    /**
     * JvmName avoids a JVM clash between this getter's default name and the static getContext
     * above.
     */
    val context: Context @JvmName("context") get() = getContext()
    /**
     * Renamed for the same reason, so it does not clash with the static getApplication.
     */
    val application: Application @JvmName("application") get() = getApplication()
}
