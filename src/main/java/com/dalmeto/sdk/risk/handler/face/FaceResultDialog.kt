/*
 * Shows a face-check result built from a Status. reduce passes a value through the reducer, stores
 * the new Status and writes its icon and three texts to the views. The action button awaits
 * onActionClick in windowScope and feeds any non-null result to reduce. The back button runs
 * onBackClick, then dismisses. Views keep their layout contents until the first reduce.
 */
package com.dalmeto.sdk.risk.handler.face

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalmeto.sdk.risk.R
import com.dalmeto.sdk.util.co.windowScope
import com.dalmeto.sdk.util.dialog.XDialog
import com.dalmeto.sdk.util.onClick
import kotlinx.coroutines.launch

/**
 * 人脸认证结果页: 显示 [status], 由 [reduce] 把一个值 (经 reducer) 变成新的状态
 */
class FaceResultDialog<T>(context: Context) : XDialog(context) {

    data class Status(
        val code: Int? = null,
        val result: CharSequence? = null,
        val prompt: CharSequence? = null,
        val action: CharSequence? = null,
        val imageResId: Int = R.drawable.pppc_risk_face_result_indicate
    ) {
        /**
         * Only code 0 counts as success; a null code, as in the default Status, does not.
         */
        val success: Boolean get() = code == 0
    }

    var status = Status()
        private set

    /** 返回按钮: 回调后关闭 */
    var onBackClick: (() -> Unit)? = null

    /** 操作按钮: 返回的值不为 null 时显示它 */
    var onActionClick: suspend Dialog.() -> T? = { null }

    /**
     * The default reducer ignores the value and returns the current status, so reduce without
     * setReducer just redraws.
     */
    private var reducer: (T?) -> Status = { status }

    init {
        setContentView(R.layout.pppc_risk_face_result)
        findViewById<ImageView>(R.id.pppc_risk_back).onClick {
            onBackClick?.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.pppc_risk_action).onClick {
            windowScope.launch {
                onActionClick()?.let { reduce(it) }
            }
        }
    }

    fun setReducer(reducer: (T?) -> Status) {
        this.reducer = reducer
    }

    fun reduce(value: T?) {
        status = reducer(value)
        findViewById<ImageView>(R.id.pppc_risk_icon).setImageResource(status.imageResId)
        findViewById<TextView>(R.id.pppc_risk_result).text = status.result
        findViewById<TextView>(R.id.pppc_risk_prompt).text = status.prompt
        findViewById<TextView>(R.id.pppc_risk_action).text = status.action
    }
}
