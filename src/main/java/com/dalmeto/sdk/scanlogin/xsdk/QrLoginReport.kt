/*
 * Turns scan-login listener callbacks into flat analytics events, each built by report and passed
 * to the injected reportAction. onStart resets the shared flags and second-based timestamps;
 * onScanBegin and onAuthBegin record when a page is entered, and onScanCanceled and onAuthFinished
 * work out the time spent on a page from them. The scanFinished flag lets onAuthFinished move the
 * scan start forward, and scanOpened decides how onError is reported.
 */
package com.dalmeto.sdk.scanlogin.xsdk

import android.os.SystemClock

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.scanlogin.ScanLoginListener

class QrLoginReport(
    private val reportAction: (Map<String, Any?>) -> Unit
) : ScanLoginListener {
    private var scanOpened = false
    private var scanFinished = false
    private var authBeginTimeStamp = 0L
    private var scanBeginTimeStamp = 0L

    companion object {
        private const val QR_PAGE = "ScanQRPage"
        private const val AUTH_PAGE = "UserAuthPage"
    }

    override fun onStart(id: String) {
        authBeginTimeStamp = 0L
        scanBeginTimeStamp = 0L
        scanOpened = false
        scanFinished = false
    }

    override fun onScanBegin(id: String) {
        scanOpened = true
        // Whole seconds since boot, so changes to the wall clock do not change the measured
        // durations.
        scanBeginTimeStamp = SystemClock.elapsedRealtime() / 1000
        report(pageName = QR_PAGE, actionType = "open")
    }

    override fun onScanBackClick(id: String) {
        report(pageName = QR_PAGE, actionType = "click", elementName = "closebutton")
    }

    override fun onScanResponse(id: String, code: String, bffResult: Result<Map<String, Any>>) {
        // This sets eventResult to 1 or 0 from bffResult.success, overriding the default of 0 that
        // a router action would otherwise get.
        report(
            pageName = QR_PAGE,
            actionType = "router",
            elementName = "scansuccess",
            eventResult = getInt(bffResult.success),
        )
    }

    override fun onScanCanceled(id: String) {
        val now = SystemClock.elapsedRealtime() / 1000
        // If onScanBegin has not run since onStart, scanBeginTimeStamp is still 0, and this
        // difference is the number of seconds since boot.
        val timeOnPages = now - scanBeginTimeStamp
        report(
            pageName = QR_PAGE,
            actionType = "close",
            timeOnPages = Math.max(0, timeOnPages)
        )
    }

    override fun onScanError(id: String, e: Throwable) {
        // With no actionType, report gives this event an eventResult of 0.
        report(pageName = QR_PAGE, extra = e.message)
    }

    override fun onScanFinished(id: String) {
        scanFinished = true
    }

    override fun onAuthBegin(id: String) {
        authBeginTimeStamp = SystemClock.elapsedRealtime() / 1000
        report(pageName = AUTH_PAGE, actionType = "open")
    }

    override fun onAuthAuthClick(id: String) {
        report(
            pageName = AUTH_PAGE,
            actionType = "click",
            elementName = "agreeauthbutton",
        )
    }

    override fun onAuthBackClick(id: String) {
        report(pageName = AUTH_PAGE, actionType = "click", elementName = "returnbutton")
    }

    override fun onAuthCancelClick(id: String) {
        report(pageName = AUTH_PAGE, actionType = "click", elementName = "cancelbutton")
    }

    override fun onAuthFinished(id: String) {
        val now = SystemClock.elapsedRealtime() / 1000
        val timeOnPages = now - authBeginTimeStamp
        // Shift the scan start forward by the time spent on the auth page.
        if (scanFinished) {
            // Example: the scan starts at 100 and auth runs from 110 to 130, so the start moves to
            // 120. A cancel at 135 then reports 15 seconds instead of 35.
            scanBeginTimeStamp += timeOnPages
        }
        report(
            pageName = AUTH_PAGE,
            actionType = "close",
            timeOnPages = Math.max(0, timeOnPages),
        )
    }

    override fun onError(id: String, e: Throwable) {
        // An error before the scan page opened is reported as a failed open of that page. Later
        // errors send only the message, with a null page and action.
        if (!scanOpened) {
            report(
                pageName = QR_PAGE,
                actionType = "open",
                eventResult = 0,
                extra = e.message,
            )
        } else {
            report(extra = e.message)
        }
    }

    private fun report(
        pageName: String? = null,
        actionType: String? = null,
        elementName: String? = null,
        timeOnPages: Long = 0,
        eventResult: Int? = null,
        extra: String? = null,
    ) {
        // Without an explicit result, open/click/close events count as successful.
        val eventResultIn = eventResult ?: when (actionType) {
            "open", "click", "close" -> 1
            else -> 0
        }
        // Each event gets a new map, always with modelName SCAN and isLauncher 0. timeOnPages is 0
        // unless the caller passes a value, and only the close events pass one.
        val data = mutableMapOf<String, Any?>(
            "modelName" to "SCAN",
            "isLauncher" to 0,
            "pageName" to pageName,
            "actionType" to actionType,
            "elementName" to elementName,
            "timeOnPages" to timeOnPages,
            "eventResult" to eventResultIn,
            "extra" to extra,
        )
        reportAction.invoke(data)
    }

    private fun getInt(
        flag: Boolean
    ): Int {
        return if (flag) 1 else 0
    }
}
