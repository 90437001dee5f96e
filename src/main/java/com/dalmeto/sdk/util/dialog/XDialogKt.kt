/*
 * Extension helpers that set up dialog windows and rebuild dialogs. defaultSetting prepares the
 * window, and setWindowGravity places the first content child inside the content frame and can
 * turn taps outside it into cancel. recreate saves the dialog's state, dismisses it, builds a new
 * instance and restores the saved state into it.
 */
@file:JvmName("XDialogKt")

package com.dalmeto.sdk.util.dialog

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dalmeto.sdk.util.Ktx
import com.dalmeto.sdk.util.isLandscape
import com.dalmeto.sdk.util.isSquire
import com.dalmeto.sdk.util.layoutFullscreen
import com.dalmeto.sdk.util.layoutNoLimits
import com.dalmeto.sdk.util.noTitle
import com.dalmeto.sdk.util.internal.UtilLog
import com.dalmeto.sdk.util.onClick

@JvmOverloads
internal fun Dialog.defaultSetting(requestFeature: Boolean = true) {
    window?.let { window ->
        // 方屏或横屏时全屏布局
        if (window.isSquire() || window.isLandscape()) {
            // Any failure while removing the title is logged with UtilLog and skipped, so the
            // fullscreen and background steps still run.
            if (requestFeature) {
                try {
                    window.noTitle()
                } catch (exception: Throwable) {
                    UtilLog.w(exception)
                }
            }
            window.layoutFullscreen()
        }
        // This runs for every orientation, but the fullscreen layout applies only on square or
        // landscape windows.
        window.layoutNoLimits()

        // 窗口背景设为透明
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}

@JvmOverloads
fun Dialog.setWindowGravity(gravity: Int, cancelable: Boolean = false) {
    window?.setGravity(gravity)

    // The content frame is expected to be a ViewGroup, and its first child to use
    // FrameLayout.LayoutParams. Only that first child gets the gravity.
    val view = findViewById<View>(android.R.id.content) as ViewGroup
    if (view.childCount > 0) {
        val child = view.getChildAt(0)
        val lp = child.layoutParams as FrameLayout.LayoutParams
        lp.gravity = gravity
        child.layoutParams = lp

        if (cancelable) {
            // 拦截内容本身的点击，避免触发取消
            child.onClick { }
        }
    }
    // When the window fills the screen, as in contentCenter, every tap that misses the child lands
    // on this frame and cancels the dialog.
    if (cancelable) {
        // 点击内容以外区域时取消
        view.onClick {
            cancel()
        }
    }
}

@JvmOverloads
fun Dialog.contentCenter(cancelable: Boolean = false) {
    // The window fills the screen so that centering places the content in the middle of the
    // display, not just inside a window that wraps it.
    window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    setWindowGravity(Gravity.CENTER, cancelable)
}

@JvmOverloads
fun Dialog.recreate(newContext: Context? = null, themeId: Int = 0, show: Boolean = true): Dialog {
    // 窗口尚未创建时无需重建
    window?.saveHierarchyState() ?: return this

    val bundle = onSaveInstanceState()
    if (!show) {
        // Dialog.onRestoreInstanceState shows the dialog when this key is true, so removing the
        // key keeps the new instance hidden.
        bundle.remove("android:dialogShowing")
    }
    dismiss()
    // Exactly one ContextWrapper layer is unwrapped, so the new dialog gets the inner context
    // rather than the old dialog's wrapper.
    val baseContext = newContext ?: context.let { if (it is ContextWrapper) it.baseContext else it }
    // The (Context, int) constructor is tried first. If it is missing, the code falls back to
    // (Context) and themeId is ignored.
    val result = Ktx.tryGet {
        javaClass.getConstructor(Context::class.java, Int::class.java).newInstance(baseContext, themeId)
    } ?: try {
        javaClass.getConstructor(Context::class.java).newInstance(baseContext)
    } catch (e: Throwable) {
        throw RuntimeException("no constructor of $javaClass(Context, int) or $javaClass(Context) found", e)
    }
    result.onRestoreInstanceState(bundle)
    return result
}

fun Dialog.recreate(themeId: Int = 0, show: Boolean = true) = recreate(null, themeId, show)

/**
 * The caller builds the new dialog. There is no show flag, so the new instance is shown again if
 * the old one was showing.
 */
fun Dialog.recreate(initializer: () -> Dialog): Dialog {
    // 窗口尚未创建时无需重建
    window?.saveHierarchyState() ?: return this

    val bundle = onSaveInstanceState()
    dismiss()
    return initializer().apply {
        onRestoreInstanceState(bundle)
    }
}
