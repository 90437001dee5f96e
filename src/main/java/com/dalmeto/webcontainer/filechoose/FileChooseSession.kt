/*
 * Serves WebView file-chooser requests by launching the system picker activity and handing the
 * chosen Uri back to the page. chooseFile first stores the WebView's callback. With the oversea
 * flag set it launches the chooser intent directly; otherwise it first asks permissionGetter for
 * write-storage compliance, with a rationale attached. onActivityResult, called later by the host,
 * completes whichever callback was stored last, so chooseFile must run before it.
 */
package com.dalmeto.webcontainer.filechoose

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.beltador.gamelib.DALREMEX
import com.dalmeto.permission.rational.Rationale
import com.dalmeto.sdk.util.Apps
import com.dalmeto.webcontainer.depend.IPermissionComplianceCallback
import com.dalmeto.webcontainer.depend.WebDepend
import com.dalmeto.webcontainer.utils.safeAsInt

class FileChooseSession : IFileChooseSession {

    /**
     * This callback is overwritten on each chooseFile call and is not cleared after a value is
     * delivered.
     */
    private var callback: ValueCallback<Array<Uri>>? = null

    override fun chooseFile(
        webView: WebView,
        fileChooserParams: WebChromeClient.FileChooserParams,
        filePathCallback: ValueCallback<Array<Uri>>
    ): Boolean {
        // The callback is stored before branching so that both the denial path and
        // onActivityResult can answer it.
        callback = filePathCallback

        val json = JSONObject()
        json["permission"] = Manifest.permission.WRITE_EXTERNAL_STORAGE
        json["rationale"] = Rationale.getRationale(Apps.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val compliance = json.toJSONString()

        if (DALREMEX.getInstance().oversea) {
            (webView.context as? Activity)?.startActivityForResult(
                fileChooserParams.createIntent(),
                960
            )
        } else {
            WebDepend.permissionGetter?.complianceRequest(compliance, object :
                IPermissionComplianceCallback {

                override fun onResult(resultJsonString: String) {
                    // A response of 1 launches the picker. Any other value shows the storage toast
                    // and answers null, which ends the chooser with no files.
                    val resultJsonObj: JsonObject = Gson().fromJson(resultJsonString, JsonObject::class.java)
                    val response = resultJsonObj["response"].safeAsInt()
                    if (response == 1) {
                        (webView.context as? Activity)?.startActivityForResult(
                            fileChooserParams.createIntent(),
                            960
                        )
                    } else {
                        showToast(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        callback?.onReceiveValue(null)
                    }

                }
            })
        }
        // Returning true tells WebView that this code has taken over the chooser and will call the
        // callback itself.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the single Uri in data.data is collected, so a cancelled or empty result delivers
        // an empty array.
        val result: MutableList<Uri> = mutableListOf()
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                data.data?.let { result.add(it) }
            }
        }
        callback?.onReceiveValue(result.toTypedArray())
    }
}
