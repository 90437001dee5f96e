/*
 * Shows a non-cancelable privacy confirmation dialog whose protocol text comes from the given
 * ProtocolContext, and reports the user's choice through agree or deny callbacks. Callers either
 * chain onPrivacyAgreeCallback and onPrivacyDenyCallback before show, or call agreeProtocols,
 * which sets both callbacks itself and suspends until a button is pressed.
 */
package com.dalmeto.bfflogin.uiconfig.protocol

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.dalmeto.bfflogin.uiconfig.databinding.PcUiconfigPrivacyConfirmBinding
import com.dalmeto.sdk.util.i18n.localize
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.ui.adapt
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * @describe : 隐私政策确认
 */
class ProtocolConfirmDialog : Dialog {

    /**
     * Inflated lazily and first used in onCreate.
     */
    private val bind: PcUiconfigPrivacyConfirmBinding by lazy {
        PcUiconfigPrivacyConfirmBinding.inflate(layoutInflater)
    }

    val protocolContext: ProtocolContext?
    private var agreeCallback: Runnable? = null
    private var denyCallback: Runnable? = null

    constructor(context: Context, protocolContext: ProtocolContext? = null) : super(
        context.adapt(390).localize(),
        android.R.style.Theme_Holo_Dialog_NoActionBar
    ) {
        this.protocolContext = protocolContext
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(bind.root)
        // The back key and outside touches cannot close it, so closing is left to the two buttons,
        // and each of them runs a callback.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // When no context is given, the view keeps whatever context it already has.
        protocolContext?.also {
            bind.pppcProtocolTv.protocolContext = it
        }
        bind.pppcProtocolTv.also {
            it.text = it.protocolContext.buildProtocol("", "")
        }

        // Each button dismisses the dialog first, then runs its callback if one is set.
        bind.tvDeny.onClick {
            dismiss()
            denyCallback?.run()
        }
        bind.tvAgree.onClick {
            dismiss()
            agreeCallback?.run()
        }
    }

    fun onPrivacyAgreeCallback(callback: Runnable): ProtocolConfirmDialog {
        this.agreeCallback = callback
        return this
    }

    fun onPrivacyDenyCallback(denyCallback: Runnable): ProtocolConfirmDialog {
        this.denyCallback = denyCallback
        return this
    }

    suspend fun agreeProtocols(): Boolean {
        // Replaces any callbacks set earlier; the result is true on agree and false on deny.
        return suspendCancellableCoroutine {
            onPrivacyAgreeCallback {
                it.resume(true)
            }
            onPrivacyDenyCallback {
                it.resume(false)
            }
            show()
        }
    }

}
