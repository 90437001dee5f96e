/*
 * Shares a title, a description and images to TapTap through the TapTap share SDK, as a share
 * plugin. The two share overloads, one for ShareData and one for XShareData, take the same path:
 * they initialise the TapTap SDK, fold a lone picturePath into the image list, turn each entry
 * into a content Uri, and call the matching startShare once every entry is handled. Web URLs are
 * downloaded with Glide and written to the external cache before they get a Uri, while local paths
 * get one directly. startShare runs the share on the current activity and reports the SDK result
 * to the callback that init stores, so init should run before share.
 */
package com.dalmeto.share.taptap

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Patterns
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.beltador.gamelib.model.bean.ShareData
import com.beltador.gamelib.provider.PCProvider
import com.beltador.gamelib.utils.ResUtils
import com.dalremex.share.core.AbstractPluginShare
import com.dalremex.share.core.base.ShareInitParams
import com.dalremex.share.core.inter.IPluginShareCallBack
import com.dalremex.share.core.model.XShareData
import com.dalremex.share.core.util.saveShareBitmap
import com.dalmeto.sdk.thirdparty.taptap.TapInitializer
import com.dalmeto.sdk.util.Apps
import com.taptap.sdk.share.TapTapShareBuilder
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TapTapShare : AbstractPluginShare() {
    companion object {
        const val TAP_TAP_APP_ID = "YOUR_TAPTAP_APP_ID"
    }


    /**
     * Set by init. Every callback call in startShare uses ?., so if init never ran, a share still
     * happens but nothing is reported.
     */
    private var shareCallBack: IPluginShareCallBack? = null

    /**
     * Filled by init from the TAPTAP_APP_ID string config, read through the current activity.
     */
    private var appId: String = ""

    override fun init(shareCallBack: IPluginShareCallBack?,
                      shareInitParams: ShareInitParams?) {
        super.init(shareCallBack, shareInitParams)
        this.shareCallBack = shareCallBack
        appId = ResUtils.getStringConfig(Apps.getActivity(), "TAPTAP_APP_ID")

    }

    override fun share(shareData: ShareData?) {
        // TapInitializer.init runs on every share call, before any Uri or share builder work.
        TapInitializer.init(Apps.getContext())

        // When imageList is null or empty but picturePath is set, that path becomes a one-item
        // list, so a caller giving only picturePath still shares the picture. For example,
        // imageList null and picturePath "/x.png" gives imageList ["/x.png"].
        if (shareData?.imageList.isNullOrEmpty() && !shareData?.picturePath.isNullOrEmpty()) {
            shareData?.imageList = arrayOf(shareData?.picturePath ?: "")
        }
        val imageList = arrayListOf<Uri>()
        // With no images, the share starts at once with an empty Uri list, so a text-only share
        // skips Glide and the file checks.
        if (shareData?.imageList.isNullOrEmpty()) {
            startShare(shareData, imageList)
        } else {
            // The !! holds here because this branch runs only when imageList is neither null nor
            // empty.
            val size = shareData?.imageList?.size!!
            // count starts at the number of images and drops once per image, with or without a Uri. The
            // share starts only when it reaches zero, so it waits for every download and file
            // lookup.
            var count = size
            // This is the FileProvider authority, the package name plus ".dalremex.provider". For
            // package "a.b" it is "a.b.dalremex.provider".
            val auth = Apps.getActivity()?.packageName + ".dalremex.provider"
            shareData.imageList?.forEach {
                // Each entry is routed by isUrl. A web URL is downloaded through Glide, and
                // anything else is treated as a local file path.
                if (it.isUrl()) {
                    Glide.with(Apps.getContext()).asBitmap().load(it)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                // The file name carries the current milliseconds and a UUID, so it reads like
                                // "share_pic_<millis>_<uuid>.jpeg" inside externalCacheDir.
                                val path = Apps.getContext().externalCacheDir.toString() +
                                        "/share_pic" + '_' + System.currentTimeMillis() + '_' + UUID.randomUUID() + ".jpeg"
                                // Saving the bitmap and resolving its Uri run on Dispatchers.IO,
                                // away from the Glide callback. The count check runs only after
                                // withContext returns, so this image's Uri is already in the list
                                // if this callback is the one that starts the share.
                                CoroutineScope(SupervisorJob()).launch {
                                    withContext(Dispatchers.IO) {
                                        saveShareBitmap(resource, path)
                                        synchronized(imageList) { imageList.add(
                                            PCProvider.getUriForFile(
                                                Apps.getContext(), auth, File(path)
                                            )
                                        ) }
                                    }
                                    // The decrement and the zero test sit in one synchronized
                                    // block on imageList, the same lock the adds use, so only the
                                    // callback that brings count to zero calls startShare.
                                    if (synchronized(imageList) { --count == 0 }) {
                                        startShare(shareData, imageList)
                                    }
                                }
                            }

                            // A failed download adds no Uri but still lowers count, so the share
                            // goes ahead with whatever loaded. For example, with three URLs and
                            // one failure, the share gets two Uris.
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                if (synchronized(imageList) { --count == 0 }) {
                                    startShare(shareData, imageList)
                                }
                            }

                            // Nothing is released here, because the bitmap is used only inside
                            // onResourceReady.
                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
                } else {
                    // A local path adds a Uri only when the file exists, and lowers count either way.
                    val file = File(it)
                    // A missing file is dropped silently. If every entry is a missing path, the
                    // share still starts with an empty Uri list.
                    if (file.exists()) {
                        val uri = PCProvider.getUriForFile(Apps.getContext(), auth, file)
                        synchronized(imageList) { imageList.add(uri) }
                    }
                    if (synchronized(imageList) { --count == 0 }) {
                        startShare(shareData, imageList)
                    }
                }
            }
        }
    }
    /**
     * Mirrors the ShareData overload step for step, with the same counting, download and file
     * rules. Only the data type handed to startShare differs.
     */
    override fun share(shareData: XShareData?) {
        TapInitializer.init(Apps.getContext())

        if (shareData?.imageList.isNullOrEmpty() && !shareData?.picturePath.isNullOrEmpty()) {
            shareData?.imageList = arrayOf(shareData?.picturePath ?: "")
        }
        val imageList = arrayListOf<Uri>()
        if (shareData?.imageList.isNullOrEmpty()) {
            startShare(shareData, imageList)
        } else {
            val size = shareData?.imageList?.size!!
            var count = size
            val auth = Apps.getActivity()?.packageName + ".dalremex.provider"
            shareData.imageList?.forEach {
                if (it.isUrl()) {
                    Glide.with(Apps.getContext()).asBitmap().load(it)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                val path = Apps.getContext().externalCacheDir.toString() +
                                        "/share_pic" + '_' + System.currentTimeMillis() + '_' + UUID.randomUUID() + ".jpeg"
                                CoroutineScope(SupervisorJob()).launch {
                                    withContext(Dispatchers.IO) {
                                        saveShareBitmap(resource, path)
                                        synchronized(imageList) { imageList.add(
                                            PCProvider.getUriForFile(
                                                Apps.getContext(), auth, File(path)
                                            )
                                        ) }
                                    }
                                    if (synchronized(imageList) { --count == 0 }) {
                                        startShare(shareData, imageList)
                                    }
                                }
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                if (synchronized(imageList) { --count == 0 }) {
                                    startShare(shareData, imageList)
                                }
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
                } else {
                    val file = File(it)
                    if (file.exists()) {
                        val uri = PCProvider.getUriForFile(Apps.getContext(), auth, file)
                        synchronized(imageList) { imageList.add(uri) }
                    }
                    if (synchronized(imageList) { --count == 0 }) {
                        startShare(shareData, imageList)
                    }
                }
            }
        }
    }

    /**
     * Missing title or description becomes an empty string. The footer images are the collected
     * Uris in the order their entries finished, which is not always the order of imageList,
     * because downloads complete asynchronously.
     */
    private fun startShare(shareData: XShareData?, imageList: ArrayList<Uri>) {
        try {
            val shareBuilder =
                TapTapShareBuilder().addTitle(shareData?.title ?: "")
                    .addContents(shareData?.description ?: "")
            shareBuilder.addFooterImageUrls(imageList)
            // The share runs only when Apps.getActivity returns an activity. With none, no
            // callback fires.
            Apps.getActivity()?.let {            val res = shareBuilder.build().share(it)
                
                // The SDK result maps to the callback. 0 gives onShareSuccess(0, ""), -1 gives
                // onShareFailed(-3, "not install"), and any other value gives onShareFailed(-9,
                // "not support"). For example, a result of 2 reports -9.
                when (res) {
                    0 -> {
                        shareCallBack?.onShareSuccess(0, "")
                    }

                    -1 -> {
                        shareCallBack?.onShareFailed(-3, "not install")
                    }

                    else -> {
                        shareCallBack?.onShareFailed(-9, "not support")
                    }
                }
            }

        } catch (e: SecurityException) {
        }
    }
    /**
     * ShareData counterpart of the XShareData startShare, with the same builder steps, activity
     * check and result mapping.
     */
    private fun startShare(shareData: ShareData?, imageList: ArrayList<Uri>) {
        try {
            val shareBuilder =
                TapTapShareBuilder().addTitle(shareData?.title ?: "")
                    .addContents(shareData?.description ?: "")
            shareBuilder.addFooterImageUrls(imageList)
            Apps.getActivity()?.let {            val res = shareBuilder.build().share(it)
                
                when (res) {
                    0 -> {
                        shareCallBack?.onShareSuccess(0, "")
                    }

                    -1 -> {
                        shareCallBack?.onShareFailed(-3, "not install")
                    }

                    else -> {
                        shareCallBack?.onShareFailed(-9, "not support")
                    }
                }
            }

        } catch (e: SecurityException) {
        }
    }

    /**
     * Uses matches(), so the whole string must fit Patterns.WEB_URL. A string that only contains a
     * URL somewhere inside it is treated as a file path.
     */
    private fun String.isUrl() = Patterns.WEB_URL.matcher(this).matches()


}
