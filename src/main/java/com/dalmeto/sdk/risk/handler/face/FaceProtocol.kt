/*
 * Turns arrays of name/url maps into clickable protocol text for the face-auth flow. Both
 * properties put "、" between names, color each name, and on click route its url to the SDK
 * webview. They then send a FaceAuthEvent with the route's result bit and log the response; only
 * the prefix, colors and page label differ.
 */
package com.dalmeto.sdk.risk.handler.face

import com.dalmeto.sdk.core.XSdk
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.getJson
import com.dalmeto.sdk.util.text.richText
import org.json.JSONObject

internal fun openUrl(url: String?,cb : (RouterResponse)->Unit = {}) {
    // JSONObject.quote escapes quotes and backslashes in the url, so it cannot break the JSON
    // payload passed to the route.
    XSdk.route("papersdk://view/webview", """{"url": ${JSONObject.quote(url)}}""",cb)
}

internal val Array<Map<String, String>>.privacyProtocol: CharSequence
    get() = richText {
        text("我已阅读并同意") {
            setForground(0xff999999.toInt())
        }
        forEachIndexed { index, map ->
            if (index>0) text("、")
            // `!!` throws if an entry has no "name"; a missing "url" is passed on as null.
            text(map["name"]!!) {
                setForground(0xff666666.toInt())
                setOnClick {
                    val url=map["url"]
                    openUrl(url) {
                        FaceAuthEvent(page = "MessagePage", action = "click", element = url, result = it.ret().retCodeBit).send()
                        RcLog.d(getJson(it))
                    }
                }
            }
        }
    }

internal val Array<Map<String, String>>.secondConfirmProtocol: CharSequence
    get() = richText {
        forEachIndexed { index, map ->
            if (index>0) text("、")
            text(map["name"]!!) {
                setForground(0xfff36464.toInt())
                setOnClick {
                    val url=map["url"]
                    openUrl(url) {
                        FaceAuthEvent(page = "ProtocolDialog", action = "click", element = url, result = it.ret().retCodeBit).send()
                        RcLog.d(getJson(it))
                    }
                }
            }
        }
    }
