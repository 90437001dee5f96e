package com.dalmeto.webcontainer.filechoose

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Opens the session for a file input's accept type ("image/..." images, others files) and passes
 * it the chooser's result.
 */
class FileChooseManager {
    private var session: IFileChooseSession? = null

    fun openSession(acceptType: String) {
        session = if (acceptType.startsWith("image/")) ImageChooseSession() else FileChooseSession()
    }

    fun chooseFile(webView: WebView, fileChooserParams: WebChromeClient.FileChooserParams, filePathCallback: ValueCallback<Array<Uri>>): Boolean =
        session?.chooseFile(webView, fileChooserParams, filePathCallback) ?: false

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        session?.onActivityResult(requestCode, resultCode, data)
    }
}
