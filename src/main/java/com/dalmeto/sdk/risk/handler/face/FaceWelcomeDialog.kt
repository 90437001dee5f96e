/*
 * Shows a semi-transparent, non-cancelable welcome dialog for the face check and passes its two
 * button taps to callbacks set by the caller. Each callback receives the dialog itself, so the
 * caller decides whether to dismiss it. The callbacks are read at tap time, so they can be set
 * before or after show().
 */
package com.dalmeto.sdk.risk.handler.face

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.dalmeto.sdk.risk.R
import com.dalmeto.sdk.util.dialog.Loading
import com.dalmeto.sdk.util.dialog.XDialog
import com.dalmeto.sdk.util.onClick

class FaceWelcomeDialog(context: Context) : XDialog(context) {
    private val loading = Loading(context)

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var service: FaceService

    var onOkClick: ((Dialog) -> Unit)? = null

    var onCloseClick: ((Dialog) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.attributes.alpha = 0.9f
        // Back presses and outside taps cannot dismiss the dialog, so closing it depends on the
        // close callback.
        setCancelable(false)
        setContentView(R.layout.pppc_risk_face_main)
        setWindowLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        findViewById<View>(R.id.pppc_risk_close).let {
            it.onClick {
                onCloseClick?.invoke(this)
            }
        }
        findViewById<View>(R.id.pppc_risk_next).let {
            it.onClick {
                onOkClick?.invoke(this)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
