/*
 * Provides a dialog base that draws edge to edge behind a transparent status bar, offsets an
 * optional title bar by the status bar and cutout insets, and hides the status bar in landscape.
 * The constructor sets the window flags and cutout mode once. onCreate then attaches a layout
 * listener and an insets listener to the decor view. Each layout change sets or clears
 * FLAG_FULLSCREEN by orientation, which changes what isStatusBarShowing reports to the insets
 * listener. Subclasses supply titleBar, onShowing and onClosing, and the final show and dismiss
 * listeners call those hooks before any caller listener.
 */
package com.dalmeto.sdk.scanlogin.internal

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.dalmeto.sdk.util.ui.DisplayCutoutCompat

/**
 * themeResId goes straight to Dialog. lightTheme only has an effect on API 23 and above, where it
 * adds the light status bar flag.
 */
open class BaseScanStyleDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = 0,
    lightTheme: Boolean = false,
) : Dialog(context, themeResId), View.OnLayoutChangeListener {
    /**
     * Null by default, so no margins are applied. The margins are only set when the view's
     * layoutParams are MarginLayoutParams.
     */
    open val titleBar: View? = null
    private val windowManager: WindowManager

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val screenCutoutInNotch = 1
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // The existing visibility bits are kept and combined with stable and fullscreen layout
            // and hidden navigation, so content is laid out behind the system bars.
            var visibility =
                (decorView.systemUiVisibility
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (lightTheme) {
                    visibility = visibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
            decorView.systemUiVisibility = visibility
            statusBarColor = Color.TRANSPARENT

            // Below API 28 the attributes are left unchanged. API 28–29 use screenCutoutInNotch,
            // and API 30 and above use ALWAYS. Assigning attributes back in the second also pushes
            // the change to the window.
            attributes.also { param ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    param.layoutInDisplayCutoutMode =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                        else
                            screenCutoutInNotch
                }
            }.also { param ->
                attributes = param
            }
        }

        // Passing null goes through the final overrides below, so onShowing and onClosing still
        // run even if no caller ever sets a listener.
        setOnDismissListener(null)
        setOnShowListener(null)
        windowManager = window.windowManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each layout pass of the decor view calls onLayoutChange, which keeps the fullscreen flag
        // in step with the current orientation.
        window.decorView.addOnLayoutChangeListener(this)

        val dialog = this
        val window = this.window
        window.decorView.setOnApplyWindowInsetsListener { view, windowInsets ->
            val displayCutout = DisplayCutoutCompat.fromWindowInsets(windowInsets)

            // A positive top safe inset from the cutout wins. Otherwise the status bar height is
            // used only while FLAG_FULLSCREEN is clear. In landscape the flag is set, so the top
            // margin becomes 0.
            val statusBarHeight =
                if (displayCutout.safeInsetTop > 0)
                    displayCutout.safeInsetTop
                else
                    if (dialog.isStatusBarShowing) dialog.statusBarHeight else 0

            dialog.titleBar?.apply {
                val params = layoutParams
                if (params is ViewGroup.MarginLayoutParams) {
                    with(params) {
                        topMargin = statusBarHeight
                        leftMargin = displayCutout.safeInsetLeft
                        rightMargin = displayCutout.safeInsetRight
                        bottomMargin = displayCutout.safeInsetBottom
                    }
                }
                layoutParams = params
            }

            // The insets are returned unchanged instead of being consumed here.
            windowInsets
        }
    }

    /**
     * Looked up by name among the platform's dimen resources on every read. Returns 0 if no such
     * identifier exists.
     */
    private val statusBarHeight: Int
        get() {
            val resourceId =
                context.resources.getIdentifier("status_bar_height", "dimen", "android")

            return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
        }

    private val isStatusBarShowing: Boolean
        get() = (window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0


    /**
     * Asserted non-null because the init block and listeners use window directly. A dialog without
     * a window throws here.
     */
    override fun getWindow(): Window = super.getWindow()!!


    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        switchSystemUiDandH()
    }

    // Hides the status bar while the screen is in landscape.
    private fun switchSystemUiDandH() {
        // Reads the resources' current configuration on every layout change, so rotating flips the
        // flag on the next layout pass.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window
                .addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window
                .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    protected open fun onShowing() {}

    protected open fun onClosing() {}

    /**
     * Strips ContextWrapper layers until it reaches an Activity or a context that is not a
     * wrapper. A context that is already an Activity is returned as is.
     */
    fun getBaseContext(): Context {
        var result: Context = context
        while (result is ContextWrapper && result !is Activity) {
            result = result.baseContext
        }
        return result
    }

    final override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
        // Each call replaces the previous wrapper, so only the latest caller listener runs, and it
        // runs after onShowing.
        super.setOnShowListener {
            this@BaseScanStyleDialog.onShowing()
            listener?.onShow(it)
        }
    }

    final override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        super.setOnDismissListener {
            // onClosing runs before the caller's dismiss listener, and a null listener still
            // triggers the hook.
            this@BaseScanStyleDialog.onClosing()
            listener?.onDismiss(it)
        }
    }
}
