package com.dalmeto.webcontainer.service

import android.content.Context
import com.dalmeto.sdk.webapi.IWebService
import com.dalmeto.webcontainer.depend.WebDepend

/**
 * The IWebService of the program (asset com/dalmeto/service/com.dalmeto.sdk.webapi.IWebService):
 * opens the url in the web container.
 */
class WebServiceImpl : IWebService {
    override fun goWeb(context: Context, url: String, title: String?) {
        WebDepend.open(url, context, "{}")
    }
}
