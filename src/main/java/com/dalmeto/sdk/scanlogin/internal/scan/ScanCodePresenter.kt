package com.dalmeto.sdk.scanlogin.internal.scan

import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.scanlogin.ScanLoginEventDispatcher
import com.dalmeto.sdk.scanlogin.internal.QrCodeService
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Sends a scanned code to the BFF. The server's answer (who asks to log in) opens the auth
 * screen; a refused code shows the server's message, a failed call (code -1 or -12) the network
 * error.
 */
internal class ScanCodePresenter(
    private val view: ScanContract.View,
    private val dispatcher: ScanLoginEventDispatcher?,
    private val scope: CoroutineScope,
) : ScanContract.Presenter {

    override fun acceptScanText(data: ScanRequestData) {
        scope.launch {
            val baseUrl = requireNotNull(Bff.client.builder.baseUrl) {
                "BffClient.Builder#setBaseUrl(String) no invocation"
            }
            val result = withContext(Dispatchers.IO) {
                Bff.retrofit(baseUrl).create(QrCodeService::class.java)
                    .scan(data.code, data.decodeFormat, data.nid, data.token, data.accountType)
            }
            dispatcher?.onScanResponse(data.code, result)
            when {
                result.success -> {
                    val gson = Gson()
                    view.onScanSuccess(
                        data.code,
                        gson.fromJson(gson.toJsonTree(result.data ?: emptyMap<String, Any>()), ScanResponse::class.java)
                    )
                }
                result.code == -1 || result.code == -12 -> view.onNetError()
                else -> view.onDisplayError(result.info)
            }
        }
    }
}
