/*
 * An EditText that either works normally or, depending on screen orientation and
 * floatImOrientation, stops taking focus and opens a FloatInput when tapped. Orientation is
 * refreshed on attach and on configuration changes, and onStateChanged, the ViewState callback,
 * switches focusability and click listener between the two modes. The caller's own click listener
 * is kept in defaultClickListener so that leaving floating mode restores it. DEFAULT_ACTION, the
 * default FloatInput action, dismisses the input and moves on to the view named by
 * floatNextActionId.
 */
package com.dalmeto.sdk.util.widget.floatedit

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import com.dalmeto.sdk.util.R
import com.dalmeto.sdk.util.isPortrait
import com.dalmeto.sdk.util.showIm
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.rememberState

class FloatEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr), ViewState {
    companion object {
        const val FLOAT_NONE = -1
        const val FLOAT_LANDSCAPE = 0
        const val FLOAT_PORTRAIT = 1
        const val FLOAT_ALL = 2
    }

    private var defaultClickListener: OnClickListener? = null
    /**
     * Runs on each tap in floating mode; a block passed to setUpFloatInput replaces it, which also
     * drops the DEFAULT_ACTION wiring unless the block sets it again.
     */
    private var setUpFloatInput: (FloatInput.() -> Unit) = { setOnAction(DEFAULT_ACTION) }
    private val input by lazy { createFloatInput(context) }
    private var orientation: Int by rememberState { getCurrentOrientation() }

    var floatImOrientation: Int by rememberState(FLOAT_LANDSCAPE)
    var floatNextActionId: Int = NO_ID
    val DEFAULT_ACTION: () -> Unit = {
        input.dismiss()
        if (floatNextActionId != NO_ID) {
            rootView.findViewById<View>(floatNextActionId)?.let {
                // A plain focusable EditText gets focus and showIm; any other enabled view,
                // including another FloatEditText, is clicked instead.
                if (it !is FloatEditText && it is EditText && it.isFocusableInTouchMode) {
                    it.requestFocus()
                    it.showIm()
                } else if (it.isEnabled)
                    it.performClick()
            }
        }
    }
    var floatClearEnable = false
    var floatPasswordSwitchEnable: Boolean = false

    private fun getCurrentOrientation(): Int {
        return if (context.isPortrait()) Configuration.ORIENTATION_PORTRAIT
        else Configuration.ORIENTATION_LANDSCAPE
    }

    //暴露给调用者用于设默认FloatInput
    fun setUpFloatInput(block: FloatInput.() -> Unit) {
        setUpFloatInput = block
    }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.FloatEditText, defStyleAttr, 0).let {
            floatImOrientation = it.getInt(R.styleable.FloatEditText_floatImOrientation, FLOAT_LANDSCAPE)
            floatNextActionId = it.getResourceId(R.styleable.FloatEditText_floatNextActionId, NO_ID)
            floatClearEnable = it.getBoolean(R.styleable.FloatEditText_floatClearEnable, false)
            floatPasswordSwitchEnable = it.getBoolean(R.styleable.FloatEditText_floatPasswordSwitchEnable, false)
            it.recycle()
        }
    }

    override fun onStateChanged() {
        // Example: with FLOAT_LANDSCAPE and orientation ORIENTATION_LANDSCAPE the mode is
        // floating; an unknown value counts as not floating.
        val floatingImMode = when (floatImOrientation) {
            FLOAT_NONE -> false
            FLOAT_LANDSCAPE -> orientation == Configuration.ORIENTATION_LANDSCAPE
            FLOAT_PORTRAIT -> orientation == Configuration.ORIENTATION_PORTRAIT
            FLOAT_ALL -> true
            else -> false
        }

        if (floatingImMode) {
            /*
                    floatIm没获取到焦点
            */
            clearFocus()
            super.setFocusable(false)
            super.setFocusableInTouchMode(false)
            setOnClickListener(listener)
        } else {
            super.setFocusable(true)
            super.setFocusableInTouchMode(true)
            setOnClickListener(defaultClickListener)
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // The internal listener is never stored, so defaultClickListener always holds the caller's
        // listener for the non-floating mode.
        if (l != listener)
            defaultClickListener = l
        super.setOnClickListener(l)
    }

    /*
     * 横竖屏切换
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        orientation = newConfig.orientation
    }

    /*
     * 初始化floatIm
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Recomputed from the context so the mode matches the current screen when the view is
        // attached.
        orientation = getCurrentOrientation()
    }

    /*
     * 点击自身显示对应floatIm
     */
    private val listener = OnClickListener {
        input.clearEnable = floatClearEnable
        input.pwdSwitchEnable = floatPasswordSwitchEnable

        // Runs after the flags are copied, so the caller's block can override them before syncWith
        // and show.
        setUpFloatInput.invoke(input)
        input.syncWith(this)
        input.show()
    }
}
