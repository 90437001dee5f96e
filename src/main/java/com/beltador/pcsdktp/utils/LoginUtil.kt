/*
 * Provides login UI helpers. They find the current top activity, build phone or password login
 * dialogs and let the caller configure each one before it is shown. They also toast failure codes,
 * and they copy a returned verification code into an input field.
 */
package com.beltador.pcsdktp.utils

import android.app.Activity
import android.content.Context
import com.beltador.eki_library.log.PGLog
import com.beltador.pcsdktp.paperlogin.dialog.PasswordLoginDialog
import com.beltador.pcsdktp.paperlogin.dialog.PhoneLoginDialog
import com.dalmeto.bfflogin.api.bean.BaseResult
import com.dalmeto.bfflogin.api.bean.SendCodeResult
import com.dalmeto.sdk.risk.ErrorCode
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.Toasts
import com.dalmeto.sdk.util.widget.XEditLayout

/**
 * This throws when no activity is on top, and the default arguments below evaluate it only when
 * the caller omits context.
 */
inline val activity: Activity
    get() = Apps.getTopActivity() ?: throw IllegalArgumentException("topActivity not found!")

@JvmOverloads
inline fun showPhoneLogin(
    context: Context = activity,
    block: PhoneLoginDialog.() -> Unit = {}
) {
    // The block runs before show(), so its settings are applied before the dialog appears.
    PhoneLoginDialog(context).apply(block).show()
}

@JvmOverloads
inline fun showPasswordLogin(
    context: Context = activity,
    block: PasswordLoginDialog.() -> Unit = {}
) {
    PasswordLoginDialog(context).apply(block).show()
}

fun showLoginToast(context: Context, code: Int, info: String?) {
    // Success (0) and a user cancel produce neither a log line nor a toast.
    if (code == 0 || code == ErrorCode.CHECK_CANCEL.value) {
        return
    }
    PGLog.d("login failed: code=$code, $info")
    Toasts.toast(context, RetCodeMsgUtils.getMsgFromCode(code, info))
}

fun mockCaptcha(layout: XEditLayout, result: BaseResult<SendCodeResult?>?) {
    // The field is left unchanged when the result, its data or its code is null.
    result?.data?.code?.let { layout.text = it }
}
