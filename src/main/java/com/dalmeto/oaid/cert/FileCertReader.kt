package com.dalmeto.oaid.cert

import android.content.Context
import com.dalmeto.oaid.CertReader
import java.io.File

/**
 * Reads the certificate from a file; a missing file throws.
 */
class FileCertReader(private val pathname: String) : CertReader {
    override fun read(context: Context): String = File(pathname).readText()

    override fun toString(): String = "FileCertReader($pathname)"
}
