/*
 * The presenter takes scan data; the view hears the outcome: login details, a refusal message or a
 * network failure.
 */
package com.dalmeto.sdk.scanlogin.internal.scan

interface ScanContract {
    interface View {
        fun onScanSuccess(qrcode: String, response: ScanResponse)
        fun onDisplayError(msg: String?)
        fun onNetError()
    }

    interface Presenter {
        fun acceptScanText(data: ScanRequestData)
    }
}
