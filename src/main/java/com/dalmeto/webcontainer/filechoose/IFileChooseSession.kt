package com.dalmeto.webcontainer.filechoose

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Answers one kind of file input of the page (images, other files).
 */
interface IFileChooseSession {
    fun chooseFile(webView: WebView, fileChooserParams: WebChromeClient.FileChooserParams, filePathCallback: ValueCallback<Array<Uri>>): Boolean

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
