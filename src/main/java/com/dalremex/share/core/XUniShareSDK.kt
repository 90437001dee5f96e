package com.dalremex.share.core

import com.beltador.gamelib.echotracker.DataTracker
import com.beltador.gamelib.model.bean.result.BaseResult
import com.dalremex.share.core.base.ShareTypeParams
import com.dalremex.share.core.model.MediaControlData
import com.dalremex.share.core.model.SharePanelData
import com.dalremex.share.core.model.XShareData
import com.dalremex.share.core.model.XShareResult
import com.dalremex.share.core.service.ShareAdapter
import com.dalremex.share.core.ui.SharePanelDialog
import com.dalmeto.sdk.router.compat.SimpleXRouterCompat
import com.dalmeto.sdk.router.compat.XRouterCompat
import com.dalmeto.sdk.util.Apps
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

/**
 * The XSDK side of sharing: the share panel and the shares started from it. Plugins are those
 * UniShareSDK loaded; their results come back through UniShareSDK.shareCallback to [shareCallback].
 */
object XUniShareSDK {
    private val routerCompat: XRouterCompat = SimpleXRouterCompat()
    private var attached = false

    /** The share in progress, null when none is. */
    var mShareData: XShareData? = null
    private var fromPanel = false
    private var mediaControlData: MediaControlData? = null
    private var sceneCode: String? = null

    fun attachXSDKRouter() {
        if (!attached) {
            routerCompat.attach(ShareAdapter())
            attached = true
        }
    }

    fun showSharePanel(sharePanelData: SharePanelData?) {
        val activity = Apps.getActivity() ?: run {
            routerCompat.callback(XSDKShareRouter.ROUTE_SHARE_PANEL, BaseResult(-1, "no activity"))
            return
        }
        activity.runOnUiThread { SharePanelDialog(activity, sharePanelData).show() }
    }

    /**
     * Shares on the plugin of the data's type, on a worker thread; [onStarted] runs on the UI
     * thread once the share is handed to the plugin (the panel closes then).
     */
    fun share(
        shareData: XShareData,
        fromPanel: Boolean,
        mediaControlData: MediaControlData?,
        sceneCode: String?,
        onStarted: () -> Unit
    ) {
        Thread {
            val plugin = typeOf(shareData.type)?.let { UniShareSDK.shareMap[it] }
            mShareData = shareData
            this.fromPanel = fromPanel
            this.mediaControlData = mediaControlData
            this.sceneCode = sceneCode
            if (plugin == null) {
                shareCallback(-9, "not support")
                return@Thread
            }
            plugin.share(shareData)
            Apps.getActivity()?.runOnUiThread(onStarted)
        }.start()
    }

    /** The panel was closed without sharing. */
    fun sendCancelCallback(cancel: Boolean) {
        if (cancel) {
            routerCompat.callback(XSDKShareRouter.ROUTE_SHARE_PANEL, BaseResult(-2, "cancel"))
        }
    }

    /** Reports the result of the share in progress once, on the route that started it. */
    fun shareCallback(ret: Int, msg: String?) {
        val data = mShareData ?: return
        mShareData = null
        if (sceneCode != null) {
            sendShareLog(data, if (ret == 0) 1 else 0)
        }
        val result = XShareResult().apply {
            setRet(ret)
            setMsg(msg)
            setShareId(data.shareId)
            setType(data.type)
        }
        routerCompat.callback(if (fromPanel) XSDKShareRouter.ROUTE_SHARE_PANEL else "papersdk://api/share", result)
    }

    private fun sendShareLog(data: XShareData, result: Int) {
        val extra = JsonObject().apply {
            addProperty("entry_strategy_id", mediaControlData?.entry_strategy_id)
            addProperty("entry_code", mediaControlData?.entry_code)
            addProperty("a_code", mediaControlData?.aCode)
            addProperty("direct_url", data.webUrl)
        }
        DataTracker.track("ClientUIEvent", mapOf<String, Any?>(
            "modelname" to "social_media",
            "pagename" to sceneCode,
            "actiontype" to "request",
            "elementname" to data.mediaChannel,
            "timeOnpages" to 0,
            "eventresult" to result,
            "extra" to GsonBuilder().disableHtmlEscaping().create().toJson(extra)
        ))
    }

    /** The plugin of a share type, as UniShareSDK maps the game's types. */
    private fun typeOf(type: Int): ShareTypeParams? = when (type) {
        11, 12, 17 -> ShareTypeParams.Facebook
        24, 25, 26 -> ShareTypeParams.Twitter
        13, 14, 15, 16, 18, 19, 33 -> ShareTypeParams.Social
        0, 1, 2, 3, 4, 5, 22 -> ShareTypeParams.WX
        8, 9, 10, 20, 21 -> ShareTypeParams.QQ
        6, 7, 23 -> ShareTypeParams.WB
        29 -> ShareTypeParams.TIKTOK
        28 -> ShareTypeParams.Douyin
        31 -> ShareTypeParams.TAPTAP
        27 -> ShareTypeParams.XHS
        30 -> ShareTypeParams.BiliBili
        else -> null
    }
}
