/*
 * Adapts the IShareService web-share call to UniShareSDK: it parses the JSON into ShareData, marks
 * it as a web share, and returns the SDK's result to the callback serialized as JSON.
 */
package com.dalremex.share.core.service

import com.google.gson.Gson
import com.beltador.gamelib.model.bean.ShareData
import com.dalremex.share.core.UniShareSDK
import com.dalmeto.sdk.shareapi.IShareCallback
import com.dalmeto.sdk.shareapi.IShareService

class ShareServiceImpl: IShareService{

    override fun webShare(shareDataJsonString: String, callback: IShareCallback) {
        val shareData = Gson().fromJson(shareDataJsonString, ShareData::class.java)
        shareData.isWebShare = true
        UniShareSDK.getInstance().webShare(
            shareData
        ) { handleId, sr ->
            val respResult = Gson().toJson(sr)
            callback.onShareResult(respResult)
        }
    }
}
