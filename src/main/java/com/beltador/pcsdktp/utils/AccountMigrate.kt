/*
 * Logs a history account in again with its stored password from inside a LoginHistoryDialog and
 * carries the outcome through storage, reporting and the dialog. A zero result code saves the
 * LoginResult through AccountDAO and sets it as auth login data. It then reports the login, passes
 * it to LoginStepManager.loginNext and dismisses the dialog. An exception anywhere in that path
 * becomes a client-error toast and a failure. A non-zero code is mapped to a message by
 * RetCodeMsgUtils and ends in the dialog's own loginFailed, which is reached by reflection through
 * the loginFailed property below.
 */
package com.beltador.pcsdktp.utils

import android.os.SystemClock
import com.beltador.compat.SdkVersion
import com.beltador.eki_library.log.PGLog
import com.beltador.gamelib.DALREMEX
import com.beltador.gamelib.Plugin.PCAnalyse
import com.beltador.gamelib.utils.ToastUtils
import com.beltador.pcsdktp.paperlogin.AccountDAO
import com.beltador.pcsdktp.paperlogin.LoginReport
import com.beltador.pcsdktp.paperlogin.LoginStepManager
import com.beltador.pcsdktp.paperlogin.dialog.LoginHistoryDialog
import com.dalmeto.bfflogin.api.LoginServiceManager
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.sdk.risk.ErrorCode
import kotlin.reflect.full.declaredFunctions

object AccountMigrate {

    fun LoginHistoryDialog.processAccountMigrated(password: String?, account: String?, accountType: Int, mCreateTime: Long) {
        // A null or empty password returns before any request is made, so the dialog gets neither
        // a success nor a failure call.
        if (password.isNullOrEmpty()) {
            return
        }
        val userService = LoginServiceManager.getUserService();
        userService.passwordLogin(account, password, LoginStepManager.getDevicePush(), DALREMEX.getInstance().assembledRegion) {
            if (it.code == 0) {// 登录成功
                try {
                    val loginResult = it.data as LoginResult?;
                    AccountDAO.updateAccount(loginResult);
                    LoginStepManager.setAuthLoginData(loginResult);

                    // The router report runs only when the SDK version compares greater than
                    // "1.8.9".
                    if (SdkVersion.gt("1.8.9")) {
                        PCAnalyse.getInstance().routerReport("Login", "success", "", accountType, 2)
                    }

                    // A zero mCreateTime selects the autoLogin event with a duration of 0.
                    // Otherwise fastLogin reports whole seconds since mCreateTime; for example,
                    // 5000 ms to 12500 ms of elapsed realtime gives 7500 / 1000 = 7 by Long
                    // division.
                    if (mCreateTime == 0L) {
                        // A null nid is interpolated as the text null inside the quotes, giving
                        // {"nid":"null"}.
                        LoginReport.event(
                            "autoLogin",
                            "autoLogin_commit_login",
                            1,
                            0,
                            "success",
                            "{\"nid\":\"${
                                loginResult?.nid
                            }\"}"
                        )
                    } else {
                        LoginReport.event(
                            "fastLogin",
                            "fastLogin_commit_click",
                            1,
                            (SystemClock.elapsedRealtime() - mCreateTime) / 1000,
                            "success",
                            "{\"nid\":\"${loginResult?.nid}\"}"
                        )
                    }

                    // The next login step is handed the dialog's context before dismiss, so that
                    // context is still in use when it runs.
                    LoginStepManager.loginNext(context, account, loginResult)
                    dismiss()
                } catch (e: Exception) {
                    val errMsg = "登录失败【客户端异常】"
                    ToastUtils.dzCenterToast(context, errMsg)
                    // This catch sits inside the success branch, so the code passed on here is
                    // always 0, paired with the client-side message.
                    loginFailed(it.code, errMsg)
                }
            } else {
                PGLog.d("login failed: ${it.code} ${it.info}")
                val errMsg = RetCodeMsgUtils.getMsgFromCode(it.code, it.info)

                // A cancel code skips both the toast and the failure report, but the dialog's
                // loginFailed is still called below.
                if (ErrorCode.CHECK_CANCEL.value != it.code) {
                    ToastUtils.dzCenterToast(context, errMsg)
                    if (SdkVersion.gt("1.8.9")) {
                        PCAnalyse.getInstance()
                            .routerReport("Login", "fail", it.info, accountType, 2)
                    }
                }
                loginFailed(it.code, errMsg!!)
            }
        }
    }

    // Looks up LoginHistoryDialog's own loginFailed by reflection and invokes it
    val LoginHistoryDialog.loginFailed: (Int, String) -> Unit
        get() = { code: Int, msg: String ->
            LoginHistoryDialog::class.declaredFunctions.first { it.name == "loginFailed" }
                .call(this, code, msg)
        }

}
