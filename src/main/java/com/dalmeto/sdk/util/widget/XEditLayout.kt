/*
 * Wraps an inflated EditText in a horizontal row with a clear icon and a password show/hide icon,
 * configured from EditText-like XML attributes. Text, input type and the two enable flags live in
 * remembered state. onStateChanged copies them into the EditText and sets each icon's visibility
 * and activated state. Typing flows back into _text through a text listener, and clicks on the
 * icons rewrite that state and call the one stored callback for each icon.
 */
package com.dalmeto.sdk.util.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.StringRes

import com.dalmeto.sdk.util.R
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.onFocusChanged
import com.dalmeto.sdk.util.onTextChanged
import com.dalmeto.sdk.util.setVisible
import com.dalmeto.sdk.util.function.Runnable1
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.rememberState
import com.dalmeto.sdk.util.ui.sp

/**
 * 属性：
 * 参考EditText属性，主要有：
 * android:text
 * android:inputType
 * android:textSize
 * android:textColor
 * android:hint
 * android:textColorHint
 * android:maxLines
 * 不支持：
 * android:padding
 * android:background
 * android:...
 *
 * 自定义属性：
 * showHidePasswordEnable
 * clearTextEnable
 * showHidePasswordDrawable
 */
class XEditLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewState {

    companion object {
        private const val VISIBLE = 0x10                                                    // 0x10
        private const val PASSWORD = InputType.TYPE_TEXT_VARIATION_PASSWORD                  // 0x80
        /**
         * Mask for both variation bits; the toggle and isPwdVisible test and clear them together.
         */
        private const val VISIBLE_PASSWORD = VISIBLE or PASSWORD                            // 0x90

        const val COLOR_TEXT = 0xFF333333.toInt()
        const val COLOR_HINT = 0xFFC1C1C1.toInt()
    }

    /**
     * Lazy so the lookups run only after init has inflated the layout into this view.
     */
    private val editText: EditText by lazy { findViewById(R.id.pppc_util_input) }
    private val clear: ImageView by lazy { findViewById(R.id.pppc_util_clear) }
    private val pwdSwitch: ImageView by lazy { findViewById(R.id.pppc_util_pwd_switch) }

    /**
     * Mirrors the EditText's content: it is written by typing and by text and clear, and pushed
     * back into the view by onStateChanged.
     */
    private var _text: CharSequence by rememberState<CharSequence>("")
    var clearTextEnable by rememberState(true)
    var showHidePasswordEnable by rememberState(false)
    var inputType by rememberState(InputType.TYPE_NULL)
    private var onPwdSwitchClick: ((pwdSwitch: View, isPwd: Boolean) -> Unit)? = null
    private var onClearClick: ((clear: View) -> Unit)? = null

    val editor: EditText get() = editText

    // region parse xml.
    var text: CharSequence?
        get() = _text
        set(value) {
            _text = value ?: ""
        }

    fun setText(@StringRes res: Int) {
        text = context.getText(res)
    }


    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.pppc_util_xeditlayout, this)

        // Keeps _text in step with typing; the equality check in onStateChanged stops this from
        // echoing back into setText.
        editText.onTextChanged { _text = it.toString() }

        context.obtainStyledAttributes(attrs, R.styleable.XEditLayout, defStyleAttr, 0).apply {

            _text = getText(R.styleable.XEditLayout_android_text) ?: ""
            inputType = getInt(R.styleable.XEditLayout_android_inputType, InputType.TYPE_NULL)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val textAppearance = getResourceId(R.styleable.XEditLayout_android_textAppearance, 0)
                if (textAppearance != 0) {
                    // Applied first. The size and colour set below always replace the appearance's
                    // values, since they fall back to defaults when the attribute is absent.
                    editText.setTextAppearance(textAppearance)
                }
            }
            editText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getDimension(R.styleable.XEditLayout_android_textSize, context.sp(14F).toFloat())
            )
            editText.setTextColor(
                getColor(R.styleable.XEditLayout_android_textColor, COLOR_TEXT)
            )
            editText.hint = getText(R.styleable.XEditLayout_android_hint)
            editText.setHintTextColor(
                getColor(R.styleable.XEditLayout_android_textColorHint, COLOR_HINT)
            )
            // Defaults to a single line when android:maxLines is not given.
            editText.maxLines = getInt(R.styleable.XEditLayout_android_maxLines, 1)

            val switchPwdDrawable = getDrawable(R.styleable.XEditLayout_showHidePasswordDrawable)
            // Defaults to on when the input type carries the password bit 0x80, e.g. textPassword
            // (0x81) or the visible variant (0x91).
            showHidePasswordEnable = getBoolean(
                R.styleable.XEditLayout_showHidePasswordEnable,
                inputType and PASSWORD != 0
            )
            clearTextEnable = getBoolean(R.styleable.XEditLayout_clearTextEnable, true)
            recycle()

            // The drawable was read before recycle, so it is still usable here; without the
            // attribute the activated-state pair from defaultSwitchDrawable is used.
            pwdSwitch.setImageDrawable(switchPwdDrawable ?: defaultSwitchDrawable())
        }

        pwdSwitch.onClick {
            val visible = isPwdVisible()
            val inputTypeNoPwd = inputType and VISIBLE_PASSWORD.inv()
            // The callback sees the visibility before the toggle. Example: 0x81 is hidden, its
            // bits clear to 0x01, and adding 0x90 gives 0x91; a second click gives 0x81 again.
            onPwdSwitchClick?.invoke(pwdSwitch, visible)
            inputType = when {
                visible -> inputTypeNoPwd or PASSWORD       // 隐藏密码
                else -> inputTypeNoPwd or VISIBLE_PASSWORD  // 显示密码
            }
        }

        clear.onClick {
            // Goes through the state, so the EditText and clear icon update in onStateChanged; the
            // callback runs afterwards.
            text = ""
            onClearClick?.invoke(clear)
        }
    }
    // endregion

    // region 常用操作.
    var filters: Array<out InputFilter>
        get() = editText.filters
        set(value) {
            // Filters and hint go straight to the EditText and are not part of the remembered
            // state.
            editText.filters = value
        }

    var hint: CharSequence?
        get() = editText.hint
        set(value) {
            editText.hint = value
        }

    fun setHint(@StringRes res: Int) {
        // getString passes a plain string, unlike setText, which keeps the styled text from
        // getText.
        hint = context.getString(res)
    }
    // endregion


    // region private functions.
    private fun defaultSwitchDrawable(): Drawable {
        val stateListDrawable = StateListDrawable()
        // StateListDrawable picks the first set that matches, so the empty catch-all set must be
        // added after the activated one.
        stateListDrawable.addState(
            intArrayOf(android.R.attr.state_activated),
            resources.getDrawable(R.drawable.pppc_util_pwd_visible)
        )
        stateListDrawable.addState(
            intArrayOf(),
            resources.getDrawable(R.drawable.pppc_util_pwd_dots)
        )
        return stateListDrawable
    }
    // endregion


    override fun onStateChanged() {
        // Skips setText when the content already matches, as it does after typing, so the cursor
        // is not reset and text watchers do not fire again.
        if (_text.toString() != editText.text.toString()) {
            editText.setText(_text)
        }

        // 设置inputType会导致光标回到首位。
        val selectionStart = Selection.getSelectionStart(editText.text)
        val selectionEnd = Selection.getSelectionEnd(editText.text)
        editText.setInputType(inputType)
        Selection.setSelection(editText.text as Spannable, selectionStart, selectionEnd)

        // The clear icon shows only when it is enabled and the text is non-empty.
        if (clearTextEnable) {
            clear.setVisible(_text.isNotEmpty())
        } else {
            clear.setVisible(false)
        }

        // In the default drawable, activated selects the visible image while the password is
        // shown.
        pwdSwitch.isActivated = isPwdVisible()
        pwdSwitch.setVisible(showHidePasswordEnable)
    }

    /**
     * Treats plain input with neither bit set (0) as visible, as well as the visible-password pair
     * 0x90; any other combination, such as 0x80 alone, counts as hidden.
     */
    fun isPwdVisible(): Boolean = when (inputType and VISIBLE_PASSWORD) {
        InputType.TYPE_NULL, VISIBLE_PASSWORD -> true
        else -> false
    }

    var pwdSwitchDrawable: Drawable?
        get() = pwdSwitch.drawable
        set(value) {
            pwdSwitch.setImageDrawable(value)
        }

    /**
     * Null Editables are skipped before the block runs.
     */
    fun onTextChanged(block: (Editable) -> Unit) = editText.onTextChanged { it?.let(block) }
    fun onFocusChanged(block: (Boolean) -> Unit) = editText.onFocusChanged(block)

    fun onTextChanged(block: Runnable1<Editable>) = editText.onTextChanged { block.run(it) }

    fun onFocusChanged(block: Runnable1<Boolean>) = editText.onFocusChanged { block.run(it) }

    /**
     * Focus listeners go to the inner EditText, so the layout itself never receives this listener.
     */
    override fun setOnFocusChangeListener(l: OnFocusChangeListener?) =
        editText.setOnFocusChangeListener(l)

    fun addTextChangedListener(watcher: TextWatcher) = editText.addTextChangedListener(watcher)

    /**
     * Holds one callback; a later call replaces the earlier one.
     */
    fun onPwdSwitchClick(block: (pwdSwitch: View, isPwd: Boolean) -> Unit) {
        onPwdSwitchClick = block
    }

    fun onClearClick(block: (clear: View) -> Unit) {
        onClearClick = block
    }
}
