package com.dalmeto.oaid.cert

import android.content.Context
import com.dalmeto.oaid.CertReader

/**
 * Reads the certificate bundled in the app's assets; a missing asset throws.
 */
class AssetsCertReader(private val path: String) : CertReader {
    override fun read(context: Context): String =
        context.assets.open(path).bufferedReader().use { it.readText() }

    override fun toString(): String = "AssetsCertReader($path)"
}
