/*
 * Extension helpers for Android windows and contexts: adding window flags and features, reading
 * rotation and orientation, switching system UI flags, comparing aspect ratio with
 * STD_ASPECT_RATIO and finding the content view. layoutFullscreen and showSystemBar overwrite
 * systemUiVisibility entirely, while layoutClearFullscreen only clears the IMMERSIVE_FLAGS bits.
 */
@file:JvmName("Windows")

package com.dalmeto.sdk.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import kotlin.math.max
import kotlin.math.min

const val STD_ASPECT_RATIO = 1.196319f

// View#SYSTEM_UI_FLAG_IMMERSIVE | View#SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View#SYSTEM_UI_FLAG_LAYOUT_STABLE
// | View#SYSTEM_UI_FLAG_FULLSCREEN | View#SYSTEM_UI_FLAG_HIDE_NAVIGATION
const val IMMERSIVE_FLAGS = 5382

// View#SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View#SYSTEM_UI_FLAG_LAYOUT_STABLE | View#SYSTEM_UI_FLAG_HIDE_NAVIGATION
const val STATUS_FLAGS = 1282

/**
 * Builds a fresh LayoutParams copied from the current attributes, ORs in flag and assigns it back
 * through the attributes setter. A null window is ignored.
 */
fun Window?.addFlag(flag: Int) {
    this ?: return
    attributes = WindowManager.LayoutParams().also {
        it.copyFrom(attributes)
        it.flags = it.flags or flag
    }
}

fun Window?.noTitle() {
    // Android requires requestFeature to be called before the window's content is set.
    this?.requestFeature(Window.FEATURE_NO_TITLE)
}

fun Window.layoutNoLimits() {
    addFlag(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
}

val Window.rotation: Int
    get() {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The non-null assertion throws if the window's context has no display.
            context.display!!.rotation
        } else {
            windowManager.defaultDisplay.rotation
        }
    }

fun Context.isLandscape() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

fun Context.isPortrait() = !isLandscape()

val Context.rotation: Int
    get() {
        // Uses the display of Apps.getContext() rather than the receiver context.
        val windowService = Apps.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return windowService.defaultDisplay.rotation
    }

fun Window.isLandscape() = context.isLandscape()

fun Window.isPortrait() = !isLandscape()

fun Window.layoutFullscreen() {
    decorView.systemUiVisibility = IMMERSIVE_FLAGS
}

fun Window.layoutClearFullscreen() {
    // 5382 equals IMMERSIVE_FLAGS, so this clears those bits and keeps any others set.
    decorView.systemUiVisibility = decorView.systemUiVisibility and 5382.inv()
}

fun Window.showSystemBar() {
    decorView.systemUiVisibility = STATUS_FLAGS
}

/**
 * Figure out if the window is square or if the window is in a tall aspect ratio like the standard android ratio.
 */
fun Window.isSquire(): Boolean {
    // Real metrics give the full display size, including system bar areas. Example: 1080x1920
    // gives 1.78, above STD_ASPECT_RATIO, so false. 1200x1400 gives about 1.17, so true.
    val out = DisplayMetrics()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        context.display!!.getRealMetrics(out)
    } else {
        windowManager.defaultDisplay.getRealMetrics(out)
    }

    val h = out.run { max(widthPixels, heightPixels).toFloat() }
    val w = out.run { min(widthPixels, heightPixels).toFloat() }

    return (h / w) <= STD_ASPECT_RATIO
}

/**
 * android.R.id.content is the container that holds the content view set on the window.
 */
val Window.contentView: View
    get() = findViewById(android.R.id.content)

val Dialog.contentView: View
    get() = findViewById(android.R.id.content)

val Activity.contentView: View
    get() = findViewById(android.R.id.content)
