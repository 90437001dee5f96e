package com.dalmeto.sdk.scanlogin

import android.Manifest
import android.content.Context
import com.dalmeto.sdk.scanlogin.internal.scan.ScanLoginDialog
import com.dalmeto.sdk.scanlogin.permission.PermissionRequestPolicy
import com.dalmeto.sdk.scanlogin.permission.grant
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Logs in, on another screen, the account given here: the camera reads the code that screen
 * shows, the server answers who asks, and the user confirms.
 */
object ScanLogin {
    private val listeners = CopyOnWriteArrayList<ScanLoginListener>()

    @JvmStatic
    fun addScanLoginListener(listener: ScanLoginListener) {
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeScanLoginListener(listener: ScanLoginListener) {
        listeners.remove(listener)
    }

    /**
     * Without a login (no nid or token) the session ends at once with an error. The camera
     * permission is asked through [requestPolicy]; refused, the scan screen shows why.
     */
    @JvmStatic
    fun start(
        context: Context,
        nid: String?,
        token: String?,
        accountType: Int,
        requestPolicy: PermissionRequestPolicy?,
    ) {
        val dispatcher = ListenersDispatcher(UUID.randomUUID().toString(), listeners)
        dispatcher.onStart()
        val fail = CoroutineExceptionHandler { _, e ->
            dispatcher.onError(e)
            dispatcher.onEnd()
        }
        MainScope().launch(fail) {
            if (nid.isNullOrEmpty() || token.isNullOrEmpty()) {
                throw IllegalStateException(context.getString(R.string.pppc_scanlogin_nologin))
            }
            requestPolicy?.grant(context, Manifest.permission.CAMERA)
            ScanLoginDialog(context, nid, token, accountType, dispatcher).show()
        }
    }
}
