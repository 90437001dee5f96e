package com.dalmeto.sdk.util.widget.floatedit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.dalmeto.sdk.util.R
import com.dalmeto.sdk.util.widget.floatedit.impl.FloatInputDialogImpl

/**
 * An input field floating at the bottom of the screen, above the soft keyboard, that edits the
 * text of another view (see [syncWith]).
 */
interface FloatInput {
    companion object {
        val ID_EDIT = R.id.pppc_util_floating_input
        val ID_ACTION = R.id.pppc_util_floating_action
        val ID_CLEAR = R.id.pppc_util_clear
        val ID_PWD = R.id.pppc_util_pwd_switch
    }

    val window: Window
    val layoutInflater: LayoutInflater
    val context: Context
    val editText: EditText
    var pwdSwitchEnable: Boolean
    var clearEnable: Boolean

    /** [block] runs on each [show], before the views are looked up; it sets the content. */
    fun onCreate(block: (FloatInput) -> Unit)
    fun setEditText(editText: EditText)
    fun setActionView(actionView: View)
    fun setOnAction(onActionClick: (() -> Unit)?)
    fun <T : View?> findViewById(id: Int): T
    fun setContentView(layoutId: Int)
    fun setContentView(view: View, block: FrameLayout.LayoutParams.() -> Unit = {})
    fun syncWith(source: TextView?, onSynchronized: ((EditText) -> Unit)? = null)
    fun show()
    fun dismiss()
}

/** A FloatInput showing the layout pppc_util_float_input. */
fun createFloatInput(context: Context): FloatInput = FloatInputDialogImpl(context).apply {
    onCreate { it.setContentView(R.layout.pppc_util_float_input) }
}
