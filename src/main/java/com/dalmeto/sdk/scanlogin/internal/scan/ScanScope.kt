/*
 * Declares dismiss, startPreview and stopPreview for implementers to provide; no call order is
 * enforced here.
 */
package com.dalmeto.sdk.scanlogin.internal.scan

interface ScanScope {
    fun dismiss()
    fun startPreview()
    fun stopPreview()
}
