/*
 * Shows a text field in a borderless dialog pinned to the bottom of the screen, and can mirror an
 * existing TextView. Callers set it up through onCreate, setContentView, setEditText and syncWith,
 * then call show(). show() runs the onCreate block, finds the password, clear and action views by
 * id, and sets up the window. Once the dialog is showing, it focuses the field, opens the keyboard
 * and copies the source view's text and look into the field. From then on, every edit is written
 * to editorContent and back to the source, and onStateChanged applies editorContent and
 * passwordActivated to the views.
 */
package com.dalmeto.sdk.util.widget.floatedit.impl

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.view.WindowManager.LayoutParams.FLAG_BLUR_BEHIND
import android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.dalmeto.sdk.util.hideIm
import com.dalmeto.sdk.util.i18n.localize
import com.dalmeto.sdk.util.layoutNoLimits
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.setVisible
import com.dalmeto.sdk.util.showIm
import com.dalmeto.sdk.util.ui.UiAdapt
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.rememberAlways
import com.dalmeto.sdk.util.ui.rememberState
import com.dalmeto.sdk.util.widget.floatedit.FloatInput
import com.dalmeto.sdk.util.widget.floatedit.FloatInput.Companion.ID_ACTION
import com.dalmeto.sdk.util.widget.floatedit.FloatInput.Companion.ID_CLEAR
import com.dalmeto.sdk.util.widget.floatedit.FloatInput.Companion.ID_EDIT
import com.dalmeto.sdk.util.widget.floatedit.FloatInput.Companion.ID_PWD
import java.lang.ref.WeakReference

internal class FloatInputDialogImpl(context: Context) : FloatInput, ViewState {
    override val window: Window
    override val layoutInflater: LayoutInflater get() = dialog.layoutInflater
    override val context: Context get() = dialog.context
    /**
     * layoutInflater and context both read from this dialog, so they use the localized context
     * passed through UiAdapt.adapt rather than the raw constructor argument.
     */
    private val dialog = Dialog(UiAdapt.adapt(context.localize(), 390))
    private val textWatcher = FloatingTextWatcher()
    override var pwdSwitchEnable: Boolean = false
    private var pwdSwitchView: View? = null
    override var clearEnable: Boolean = false
    private var clearView: View? = null
    private var onCreate: (FloatInput) -> Unit = {}
    /**
     * By default the action view closes the dialog; passing null to setOnAction makes its click do
     * nothing.
     */
    private var onActionClick: (() -> Unit)? = { dismiss() }
    private var onSynchronized: ((EditText) -> Unit)? = null

    /**
     * An EditText given to setEditText takes precedence over a lookup by ID_EDIT.
     */
    private var editTextFinder: EditText? = null
    private var editorContent: CharSequence by rememberAlways("")
    private var passwordActivated: Boolean by rememberState(false)
    private var actionView: View? = null

    /**
     * Held weakly so the dialog does not keep the source view alive; SourceTextView is null if
     * syncWith was never called or the view has been collected, and then no syncing happens.
     */
    private var toSyncView: WeakReference<TextView>? = null
    private val SourceTextView get() = toSyncView?.get()

    init {
        window = dialog.window!!
        // A window feature must be requested before content is added, so it is done here rather
        // than in show().
        window.requestFeature(Window.FEATURE_NO_TITLE)
        window.layoutNoLimits()
    }

    override fun onCreate(block: (FloatInput) -> Unit) {
        onCreate = block
    }

    /**
     * If no EditText was set, the ID_EDIT lookup runs on every access, and a failed lookup throws
     * IllegalArgumentException with the message below.
     */
    override val editText: EditText
        get() = requireNotNull(editTextFinder ?: findViewById<View?>(ID_EDIT) as EditText?) {
            "setEditText no invocation, or unspecified a EditText with id FloatingInput.ID_EDIT"
        }

    override fun setEditText(editText: EditText) {
        this.editTextFinder = editText
    }

    override fun setActionView(actionView: View) {
        this.actionView = actionView
    }

    override fun setOnAction(onActionClick: (() -> Unit)?) {
        this.onActionClick = onActionClick
    }

    override fun <T : View?> findViewById(id: Int): T = window.findViewById(id)
    /**
     * Inflates against the content frame only to get the right layout params (attachToRoot is
     * false), then goes through the other overload so the bottom gravity is applied.
     */
    override fun setContentView(layoutId: Int) {
        setContentView(
            layoutInflater.inflate(
                layoutId,
                findViewById(android.R.id.content),
                false
            )
        )
    }

    override fun setContentView(
        view: View, block: FrameLayout.LayoutParams.() -> Unit
    ) {
        // Keeps FrameLayout params the view already has, otherwise uses full width and wrapped
        // height; gravity is forced to BOTTOM before block runs, so block can still change it.
        val layoutParams = when (val params = view.layoutParams) {
            is FrameLayout.LayoutParams -> params
            else -> FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }
        layoutParams.gravity = Gravity.BOTTOM
        window.setContentView(view, layoutParams.apply(block))
    }

    override fun syncWith(
        source: TextView?, onSynchronized: ((EditText) -> Unit)?
    ) {
        toSyncView = WeakReference(source)
        this.onSynchronized = onSynchronized
    }

    override fun onStateChanged() {
        // 密码可见切换/密码掩藏
        val editor = editText
        // Writes only when the field and the remembered content differ, so the field is not reset
        // and the text watcher is not fired again for nothing.
        if (editor.text != editorContent) editor.setText(editorContent)
        if (pwdSwitchEnable) {
            editor.transformationMethod = when {
                // passwordActivated true shows plain text, false masks it; afterwards the cursor
                // goes to the end of the text.
                passwordActivated -> HideReturnsTransformationMethod.getInstance()
                else -> PasswordTransformationMethod.getInstance()
            }
            editor.setSelection(editorContent.length)
        }
        pwdSwitchView?.setVisible(pwdSwitchEnable)
        pwdSwitchView?.isActivated = passwordActivated
        // 清除按钮
        clearView?.setVisible(clearEnable && editorContent.isNotEmpty())
    }

    override fun show() {
        // Runs first so the block can set the content view and EditText before ids are looked up
        // below.
        onCreate.invoke(this)
        pwdSwitchView = findViewById<View?>(ID_PWD)?.apply {
            onClick { passwordActivated = !passwordActivated }
        }
        clearView = findViewById<View?>(ID_CLEAR)?.apply {
            onClick { editorContent = "" }
        }
        clearView = findViewById(ID_CLEAR)
        (actionView ?: findViewById<View?>(ID_ACTION))?.onClick {
            onActionClick?.invoke()
        }
        resetWindowLayout()

        // Focus, keyboard and copying from the source are deferred until the dialog is actually
        // shown.
        dialog.setOnShowListener {
            val editText = editText
            editText.requestFocus()
            editText.showIm()
            applyDefaultAttributes(editText)
            syncWithSourceView(editText, SourceTextView)
        }
        dialog.show()
        onStateChanged()
    }

    override fun dismiss() {
        dialog.dismiss()
    }

    private fun applyDefaultAttributes(editText: EditText) {
        // imeOptions is replaced outright, so any options set earlier, including in the onCreate
        // block, are lost; the no-extract flag keeps the keyboard from taking over the screen in
        // landscape.
        editText.setSingleLine(true)
        editText.maxLines = 1
        editText.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
    }

    private fun syncWithSourceView(editText: EditText, source: TextView?) {
        source ?: return
        editText.setTextColor(source.textColors)
        editText.setHintTextColor(source.hintTextColors)
        editText.setLinkTextColor(source.linkTextColors)
        // editorContent is seeded from the copied text, so a later onStateChanged keeps the source
        // text instead of clearing it.
        editText.setText(source.text)
        editorContent = editText.text
        editText.hint = source.hint
        editText.inputType = source.inputType
        editText.transformationMethod = source.transformationMethod
        if (editText.text.isNotEmpty()) {
            editText.setSelection(editText.text.length)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) editText.textCursorDrawable =
            source.textCursorDrawable
        // Called after all copying, so the callback can override any copied attribute.
        onSynchronized?.invoke(editText)
        // Removing before adding keeps repeated show() calls from stacking the same watcher;
        // re-adding replaces its callback with one bound to the current source.
        editText.removeTextChangedListener(textWatcher)
        editText.addTextChangedListener(textWatcher.onTextChanged {
            editorContent = it
            source.text = editText.text
        })
    }

    private fun resetWindowLayout() {
        // Tapping anywhere on the window outside consuming children hides the keyboard.
        window.decorView.onClick { editText.hideIm() }
        // Adjust-resize lets the bottom-pinned content ride above the keyboard; together with the
        // transparent background and zero dim, only the content view is visible.
        window.setSoftInputMode(SOFT_INPUT_STATE_VISIBLE or SOFT_INPUT_ADJUST_RESIZE)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.setDimAmount(0f)
        window.clearFlags(FLAG_DIM_BEHIND or FLAG_BLUR_BEHIND)
        window.setLayout(MATCH_PARENT, WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
    }

    /**
     * A single reusable watcher whose callback can be swapped out; only afterTextChanged forwards
     * the text, handing over the final Editable.
     */
    private class FloatingTextWatcher : TextWatcher {
        @Volatile private var block: ((Editable) -> Unit)? = null
        fun onTextChanged(block: (Editable) -> Unit): FloatingTextWatcher {
            this.block = block
            return this
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            block?.invoke(s)
        }
    }
}
