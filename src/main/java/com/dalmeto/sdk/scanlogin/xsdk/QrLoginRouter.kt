/*
 * Routes two router API strings to QR flows: scan-to-login through ScanLogin listeners, and a
 * one-shot QR decode in a ScanCodeDialog on the top activity. Each flow answers the caller's
 * Callback with a RouterResponse. The ret code is 0 on success, -2 on cancel and -1 on error.
 * Login registers a result listener and a reporting listener before starting ScanLogin, and both
 * are removed together when the scan ends. Any other api falls through to the base router.
 */
package com.dalmeto.sdk.scanlogin.xsdk

import android.Manifest
import android.content.Context
import com.beltador.gamelib.Plugin.PCUser
import com.beltador.gamelib.model.bean.AuthLoginResult
import com.beltador.gamelib.utils.PcActivityManager
import com.dalmeto.sdk.core.InitServiceRouter
import com.dalmeto.sdk.core.annotation.Task
import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.scanlogin.ScanLogin
import com.dalmeto.sdk.scanlogin.SimpleScanLoginListener
import com.dalmeto.sdk.scanlogin.internal.Slog
import com.dalmeto.sdk.scanlogin.internal.scan.ScanCodeDialog
import com.dalmeto.sdk.scanlogin.permission.PermissionRequestPolicy
import com.dalmeto.sdk.scanlogin.permission.grant
import com.dalmeto.sdk.scanlogin.tracking.Elapse
import com.dalmeto.sdk.scanlogin.tracking.QRTool
import com.dalmeto.sdk.util.Apps
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 负责处理一些router
 */
@Task(depends = ["PSDKLogin"], name = "SCAN")
object QrLoginRouter : InitServiceRouter() {

    @JvmStatic
    fun scanLogin(
        context: Context,
        nid: String?,
        token: String?,
        accountType: Int,
        requestPolicy: PermissionRequestPolicy? = null,
        request: RouterRequest,
        reportAction: (Map<String, Any?>) -> Unit = {},
        callback: Callback
    ) {
        // Wraps reportAction so tracking data reaches the caller alongside the result listener
        // below.
        val reportListener = QrLoginReport(reportAction)

        // Maps each ScanLogin outcome to a response code; a back click is reported exactly like a
        // cancel, as -2 with "cancel".
        ScanLogin.addScanLoginListener(object : SimpleScanLoginListener() {

            override fun onScanSuccess(id: String) {
                callback.onResponse(RouterResponse.create(request, 0))
            }

            override fun onScanCanceled(id: String) {
                callback.onResponse(RouterResponse.create(request, -2, "cancel"))
            }

            override fun onScanBackClick(id: String) {
                callback.onResponse(RouterResponse.create(request, -2, "cancel"))
            }

            override fun onError(id: String, e: Throwable) {
                callback.onResponse(RouterResponse.create(request, -1, e.message))
            }

            override fun onEnd(id: String) {
                // Both listeners are released here, so repeated scanLogin calls do not leave
                // earlier listeners attached.
                ScanLogin.removeScanLoginListener(this)
                ScanLogin.removeScanLoginListener(reportListener)
            }
        })
        ScanLogin.addScanLoginListener(reportListener)
        // Started only after both listeners are registered.
        ScanLogin.start(context, nid, token, accountType, requestPolicy)
    }

    @JvmStatic
    fun qrcodeDecode(request: RouterRequest, callback: Callback) {
        // Sends a tracking event with action "router" as soon as decode is requested, before any
        // permission or UI work.
        QRTool.copy(action = "router").send()

        val responseBuilder = RouterResponse.Builder().request(request)

        // Catches anything thrown in the launched coroutine, such as the NullPointerException from
        // the !! below, and answers -1 with the exception text.
        val exceptionHandler =
            CoroutineExceptionHandler { _, e ->
                Slog.i(e)
                callback.onResponse(responseBuilder.ret(-1).msg(e.toString()).build())
            }

        MainScope().launch(exceptionHandler) {
            // Throws when no activity is on top; the handler above then reports -1.
            val activity = Apps.getTopActivity()!!

            val policy = QrLoginPermissionRequestPolicy()
            policy.grant(activity, Manifest.permission.CAMERA)

            // Captures the start time once, so every event copied from clientEvent in the dialog
            // callbacks shares it.
            val clientEvent = QRTool.copy(elapse = Elapse.now())

            ScanCodeDialog(activity)
                .onDecode { scope, result ->
                    Slog.i(result.toString())
                    scope.dismiss()
                    // The dialog is dismissed first, then the decoded text is returned in data
                    // under the key "text".
                    callback.onResponse(responseBuilder.ret(0).msg(null).data(mapOf("text" to result.text)).build())
                    clientEvent.copy(
                        action = "router",
                        result = "1",
                        extra = result.text
                    ).send()
                }
                .onError { _, error ->
                    Slog.i(error.toString())
                    // Decode errors only log and send a tracking event with result "0"; this
                    // branch sends no response to the callback.
                    clientEvent.copy(
                        action = "router",
                        result = "0",
                        extra = error.toString()
                    ).send()
                }
                .onBackPressed {
                    //主动关闭
                    callback.onResponse(responseBuilder.ret(-2).msg("canceled").build())
                    clientEvent.copy(
                        action = "click",
                        element = "cancelButton"
                    ).send()
                }
                .onOpenGallery { result, message ->
                    clientEvent.copy(
                        action = "click",
                        element = "galleryButton",
                        result = result.toString(),
                        extra = message
                    ).send()
                }
                .run {
                    // The owner activity is set before show so the dialog is tied to the same
                    // activity the permission was requested on.
                    ownerActivity = activity
                    show()
                }

        }
    }

    override fun accept(request: RouterRequest, callback: Callback): Boolean {
        // Matches the full api string exactly; a login request gets the PSDK account's credentials
        // via scanLogin4PSDK.
        if (request.api == "papersdk://api/qrcode/login") {
            scanLogin4PSDK(request, callback)
            return true
        } else if (request.api == "papersdk://api/qrcode/decode"){
            qrcodeDecode(request, callback)
            return true
        }
        return super.accept(request, callback)
    }

    @JvmStatic
    fun scanLogin4PSDK(request: RouterRequest, callback: Callback) {
        // Falls back to a fresh AuthLoginResult when no auth is stored, so scanning still starts
        // with that object's default nid, token and account type.
        val auth = PCUser.getInstance().auth ?: AuthLoginResult()
        scanLogin(
            PcActivityManager.getTopActivity(),
            auth.nid,
            auth.token,
            auth.accounttype,
            QrLoginPermissionRequestPolicy(),
            request,
            { },
            callback
        )
    }

    override fun onInit(config: Map<String, Any>) {

    }
}
