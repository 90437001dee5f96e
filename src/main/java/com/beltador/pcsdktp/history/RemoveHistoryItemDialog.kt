/*
 * A remove-item confirmation that cannot be closed by touching outside it. Both buttons dismiss
 * the dialog before running their callback. Back and cancel both run onCanceled.
 */
package com.beltador.pcsdktp.history

import android.content.Context
import android.view.View
import com.beltador.pcsdktp.R
import com.beltador.pcsdktp.paperlogin.dialog.BaseDialog
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.dialog.defaultSetting

internal class RemoveHistoryItemDialog(context: Context) : BaseDialog(context) {

    val cancel by lazy<View> { findViewById(R.id.pc_cancel) }
    val ok by lazy<View> { findViewById(R.id.pc_ok) }

    init {
        defaultSetting()
        // The lazy views are first read below this line, so they are looked up after the layout is
        // inflated.
        setContentView(R.layout.dialog_history_remove)
        setCanceledOnTouchOutside(false)
        // The callback fields are declared after init, but they are only read when a click
        // happens, so setters called later take effect.
        cancel.onClick {
            dismiss()
            _onCanceled?.invoke()
        }
        ok.onClick {
            dismiss()
            _onOk?.invoke()
        }
    }

    private var _onCanceled: (() -> Unit)? = null
    fun onCanceled(block: () -> Unit): RemoveHistoryItemDialog {
        _onCanceled = block
        return this
    }

    private var _onOk: (() -> Unit)? = null
    fun onOk(block: () -> Unit): RemoveHistoryItemDialog {
        _onOk = block
        return this
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Back is treated like the cancel button.
        _onCanceled?.invoke()
    }
}
