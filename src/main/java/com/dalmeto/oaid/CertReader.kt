package com.dalmeto.oaid

import android.content.Context

/**
 * Source of the oaid sdk certificate (PEM text) handed to MdidSdkHelper#InitCert.
 */
interface CertReader {
    fun read(context: Context): String?
}
