package com.dalmeto.sdk.scanlogin

import com.dalmeto.sdk.bff.Result

/**
 * Events of one scan-login session, each with the session id. A session starts with onStart and
 * always ends with onEnd; the scan screen's events come between, with the auth screen's inside.
 */
interface ScanLoginListener {
    fun onStart(id: String) {}
    fun onScanBegin(id: String) {}
    fun onScanResult(id: String, format: String, text: String) {}
    fun onScanResponse(id: String, code: String, bffResult: Result<Map<String, Any>>) {}
    fun onScanError(id: String, e: Throwable) {}
    fun onScanBackClick(id: String) {}
    fun onScanCanceled(id: String) {}
    fun onScanBackFromAuth(id: String) {}
    fun onScanSuccess(id: String) {}
    fun onScanFinished(id: String) {}
    fun onAuthBegin(id: String) {}
    fun onAuthAuthClick(id: String) {}
    fun onAuthBackClick(id: String) {}
    fun onAuthCancelClick(id: String) {}
    fun onAuthResponse(id: String, code: String, bffResult: Result<Map<String, Any>>) {}
    fun onAuthSuccess(id: String) {}
    fun onAuthCanceled(id: String) {}
    fun onAuthFinished(id: String) {}
    fun onError(id: String, e: Throwable) {}
    fun onEnd(id: String) {}
}

open class SimpleScanLoginListener : ScanLoginListener
