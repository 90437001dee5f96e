/*
 * Wires a LoginTypeLayout to a ChannelLoginContext. It sets option ordering and filtering, and
 * keeps the local account store in step with third-party login and bind results. It also decides
 * whether each login dispatch may proceed. Channel logins close the host at once. Others proceed
 * when the protocol is already agreed, or else suspend until a privacy dialog is answered.
 */
package com.dalmeto.pcsdktp.xsdk.logintype

import com.beltador.pcsdktp.paperlogin.AccountDAO
import com.beltador.pcsdktp.paperlogin.LoginReport
import com.beltador.pcsdktp.paperlogin.dialog.LoginPrivacyConfirmDialog
import com.dalmeto.bfflogin.login_type.ILoginAuth
import com.dalmeto.bfflogin.login_type.widget.LoginTypeLayout
import com.dalmeto.tlog.kit.event.CustomEvent
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

fun settingLoginType(mTypeLayout: LoginTypeLayout, context: ChannelLoginContext) {
    mTypeLayout.setAuthProvider(PaperLoginAuthProvider)
    mTypeLayout.setAuthFilter { auth ->
        ChannelLoginAuth.excludeType(auth, context.getExcludeDisplayType())
    }
    // A successful result stores the returned account; a failure clears authorization for this
    // account type.
    mTypeLayout.setOn3rdLoginResult { r ->
        if (r.success) {
            AccountDAO.updateAccount(r.data)
        } else {
            ILoginAuth.authOut(accountType)
        }
    }
    mTypeLayout.setOnBindAccount { dialog ->
        val layout = this
        // The host screen is hidden once the bind dialog appears.
        dialog.setOnShowListener {
            context.hide()
        }
        // Wrap the existing bind callback so the original handler still runs first
        val onBindFinish = layout.onBindFinish
        // After a successful bind that returns a different nid, the account record under the
        // layout's previous nid is deleted.
        layout.onBindFinish = { result ->
            onBindFinish.invoke(result)
            CustomEvent.bind(result, layout.accountType!!)
            if (result.success) {
                if (result.data?.nid != layout.nid) {
                    AccountDAO.deleteAccount(layout.nid)
                }
            }
        }
    }
    mTypeLayout.setOnDispatchAuthRequest { auth ->
        auth.logout()
        // Channel logins report their click, dismiss the host and proceed without any protocol
        // check.
        if (auth is ChannelLoginAuth) {
            auth.reportLoginClick(context.getPageName(), context.getStayTime())
            context.dismiss()
            return@setOnDispatchAuthRequest true
        }
        // Protocol already agreed: stages 1 and 3 are reported together and the dispatch proceeds
        // at once.
        if (context.getAgreeProtocol()) {
            LoginReport.thirdLogin(
                context.getPageName(),
                auth.accountType,
                1,
                context.getStayTime(),
                "success",
                ""
            )
            LoginReport.thirdLogin(
                context.getPageName(),
                auth.accountType,
                3,
                context.getStayTime(),
                "success",
                ""
            )
            return@setOnDispatchAuthRequest true
        }
        // Not agreed: the dispatch suspends until the dialog answers. Agree saves the flag,
        // resumes with true and reports stage 3. Deny resumes with false. Stage 1 is reported as
        // soon as the dialog is shown.
        return@setOnDispatchAuthRequest suspendCancellableCoroutine {
            val dialog = LoginPrivacyConfirmDialog(context.getContext(), context.getPageName())
            dialog.setOnPrivacyAgreeCallback(object :
                LoginPrivacyConfirmDialog.IOnPrivacyAgreeCallback {
                override fun onAgree() {
                    context.setAgreeProtocol(true)
                    it.resume(true)
                    LoginReport.thirdLogin(
                        context.getPageName(),
                        auth.accountType,
                        3,
                        context.getStayTime(),
                        "success",
                        ""
                    )
                }
            })
            dialog.setOnPrivacyDenyCallback(object :
                LoginPrivacyConfirmDialog.IOnPrivacyDenyCallback {
                override fun onDeny() {
                    it.resume(false)
                }
            })
            dialog.show()
            LoginReport.thirdLogin(
                context.getPageName(),
                auth.accountType,
                1,
                context.getStayTime(),
                "success",
                ""
            )
        }
    }
    // Final login results go to the host's callback.
    mTypeLayout.setOnLoginResult(context.getOnLoginResult())
}
