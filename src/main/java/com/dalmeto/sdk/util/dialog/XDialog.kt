/*
 * Builds a localized Dialog with a transparent, unconstrained window. It runs the default window
 * setup first, then the caller's block, and records the cancelable state, size and gravity that
 * show() applies. The window setup runs again without feature requests when focus returns or the
 * configuration changes.
 */
package com.dalmeto.sdk.util.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.ViewGroup
import com.dalmeto.sdk.util.i18n.localize

@Suppress("LeakingThis")
open class XDialog
@JvmOverloads
constructor (context: Context, themeId: Int = android.R.style.Theme_Holo_Light_Dialog_NoActionBar, block: Dialog.() -> Unit = {})
        : ConfigAwareDialog(context.localize(), themeId) {

    constructor(context: Context, block: Dialog.() -> Unit = {})
            : this(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, block)

    var cancelable = true  // Dialog 不提供读取可取消状态，故在此另行记录
        private set
    var windowGravity = Gravity.CENTER
    private var windowWidth = ViewGroup.LayoutParams.MATCH_PARENT
    private var windowHeight = ViewGroup.LayoutParams.MATCH_PARENT

    init {
        // This runs before block(), so anything the caller sets in block overrides the defaults.
        // Features such as no-title can only be requested here, before any content exists.
        defaultSetting()
        block()
    }

    // The new size takes effect on the next show(). The fields default to MATCH_PARENT in both
    // directions.
    fun setWindowLayout(width: Int, height: Int) {
        this.windowWidth = width
        this.windowHeight = height
    }

    override fun setCancelable(flag: Boolean) {
        super.setCancelable(flag)
        this.cancelable = flag
    }

    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        super.setCanceledOnTouchOutside(cancel)
        // Allowing a tap outside to cancel also makes the dialog cancelable, so the recorded flag
        // follows that. Passing false leaves the flag as it was.
        if (cancel && !cancelable) {
            cancelable = true
        }
    }

    override fun show() {
        super.show()
        // The size and gravity are applied after super.show() because the window's layout is
        // settled by then.
        window?.setLayout(windowWidth, windowHeight)
        // Passing the recorded flag means a tap on the full-window frame outside the content
        // cancels the dialog only when it is cancelable.
        setWindowGravity(windowGravity, cancelable)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // This passes false because the content is already set by now, and requesting window
            // features at this point would fail.
            defaultSetting(false)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        defaultSetting(false)
    }
}
