/*
 * Shares one or more images, with a title and description, through the DouYin open SDK. init reads
 * the client key from app config, sets up the SDK factory, creates the API object and stores the
 * callback, so it must run before any share. Each share overload turns every entry of imageList
 * into a content URI. URLs are downloaded with Glide and written to a cache file on an IO
 * coroutine, while local paths are wrapped directly. imageCountdown collects the URIs under a lock
 * and calls startShare after the last one, which sends the request only when the installed app
 * supports share-to-publish.
 */
package com.dalmeto.sdk.share.douyin

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bytedance.sdk.open.aweme.base.ImageObject
import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.base.ShareParam
import com.bytedance.sdk.open.aweme.base.TitleObject
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.DouYinOpenConfig
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi
import com.beltador.gamelib.model.bean.ShareData
import com.beltador.gamelib.utils.ResUtils
import com.dalremex.share.core.AbstractPluginShare
import com.dalremex.share.core.base.ShareInitParams
import com.dalremex.share.core.inter.IPluginShareCallBack
import com.dalremex.share.core.model.XShareData
import com.dalremex.share.core.util.FileProviderUtil
import com.dalremex.share.core.util.ToolUtil
import com.dalremex.share.core.util.saveShareBitmap
import com.dalmeto.sdk.util.Apps
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Provides both share entry points of AbstractPluginShare, one for ShareData and one for
 * XShareData, with the same steps in each.
 */
class DouyinShare : AbstractPluginShare() {
    /**
     * Stays null until init runs; if it is still null when startShare runs, the support check is
     * not true and -3 is reported.
     */
    private var douyinOpenApi: DouYinOpenApi? = null
    /**
     * Filled from the DOUYIN_CLIENT_KEY string config in init and passed to DouYinOpenConfig.
     */
    private var clientKey = ""

    companion object {

        /**
         * Lives in the companion object, so every instance shares it and the most recent init call
         * overwrites it; all failures in this class are reported through it.
         */
        var callback: IPluginShareCallBack? = null
        const val DOUYIN_CLIENT_KEY = "YOUR_DOUYIN_CLIENT_KEY"
        const val DOUYIN_CLIENT_SECRET = "YOUR_DOUYIN_CLIENT_SECRET"
    }

    /**
     * Order matters: the factory must be initialized with the config before create builds the API
     * object from the current activity.
     */
    override fun init(shareCallBack: IPluginShareCallBack?, shareInitParams: ShareInitParams?) {
        super.init(shareCallBack, shareInitParams)
        clientKey = ResUtils.getStringConfig(Apps.getActivity(), "DOUYIN_CLIENT_KEY")

        DouYinOpenApiFactory.init(DouYinOpenConfig(clientKey))
        douyinOpenApi = DouYinOpenApiFactory.create(Apps.getActivity())
        callback = shareCallBack
    }

    /**
     * Falls back to picturePath when imageList is null or empty, so a single-picture request still
     * takes the image route; for example, imageList null and picturePath "/x/a.jpg" give a
     * one-entry imageList.
     */
    override fun share(shareData: ShareData?) {
        if (shareData?.imageList.isNullOrEmpty() && !shareData?.picturePath.isNullOrEmpty() && shareData != null) {
            shareData.imageList = listOf(shareData.picturePath ?: "").toTypedArray()
        }
        // With an empty list the countdown total is 0 and no entry ever calls imageDone, so
        // startShare is not reached.
        if (shareData?.imageList?.isEmpty() == true) {
            callback?.onShareFailed(-1, "image list empty")
        }
        // Shared by all image callbacks. Its order follows completion order, not imageList order:
        // for [url, localPath] the local URI is added first, because the download finishes later.
        val urlList: ArrayList<String> = arrayListOf()
        // Number of images still to be prepared; the share starts when it reaches zero
        val imageDone = imageCountdown(shareData?.imageList?.size ?: 0, urlList) { shareData?.let { startShare(it, urlList) } }

        shareData?.imageList?.forEach {
            // URLs and local paths take different routes, but both end by passing a content URI
            // string to imageDone.
            if (ToolUtil.isUrl(it)) {
                Glide.with(Apps.getContext())
                    .asBitmap()
                    .load(it)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // Each downloaded image gets its own file in the external cache
                            // directory, named by a random UUID.
                            val imgFile = "${Apps.getContext().externalCacheDir}/share_pic_${UUID.randomUUID()}.jpeg"
                            // A new scope with a SupervisorJob is created per image and is not
                            // tied to any lifecycle, so the save continues even after the caller
                            // has gone.
                            val coroutineScope = CoroutineScope(SupervisorJob())
                            coroutineScope.launch {
                                // Writing the bitmap and granting access run on the IO dispatcher;
                                // the URI is returned to the coroutine, which then counts the
                                // image in.
                                val imgUri = withContext(Dispatchers.IO) {
                                    saveShareBitmap(resource, imgFile)
                                    val imgUri: Uri = FileProviderUtil.getUriForFile(Apps.getContext(), "", File(imgFile))
                                    // Read permission is granted on the URI to three package
                                    // names, one call each, so each of those packages may open the
                                    // file.
                                    Apps.getContext().grantUriPermission("com.ss.android.ugc.aweme", imgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    Apps.getContext().grantUriPermission("com.ss.android.ugc.aweme.lite", imgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    Apps.getContext().grantUriPermission("com.ss.android.ugc.live", imgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    imgUri
                                }
                                imageDone(imgUri.toString())
                            }
                        }

                        // A failed download reports -1 but does not call imageDone, so the
                        // countdown stays above zero and startShare is not run for this request.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            callback?.onShareFailed(-1, "image load failed")
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {

                        }
                    })
            } else {
                // No copy is made for a local path: the existing file is exposed through
                // FileProviderUtil and counted in at once, on the calling thread.
                val file = File(it)
                val imgUri: Uri = FileProviderUtil.getUriForFile(Apps.getContext(), "", file)
                Apps.getContext().grantUriPermission("com.ss.android.ugc.aweme", imgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                Apps.getContext().grantUriPermission("com.ss.android.ugc.aweme.lite", imgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                Apps.getContext().grantUriPermission("com.ss.android.ugc.live", imgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                imageDone(imgUri.toString())
            }
        }
    }

    /**
     * Same flow as the ShareData overload; only the model type and the startShare overload it
     * reaches differ.
     */
    override fun share(shareData: XShareData?) {
        if (shareData?.imageList.isNullOrEmpty() && !shareData?.picturePath.isNullOrEmpty() && shareData != null) {
            shareData.imageList = listOf(shareData.picturePath ?: "").toTypedArray()
        }
        if (shareData?.imageList?.isEmpty() == true) {
            callback?.onShareFailed(-1, "image list empty")
        }
        val urlList: ArrayList<String> = arrayListOf()
        // Number of images still to be prepared; the share starts when it reaches zero
        val imageDone = imageCountdown(shareData?.imageList?.size ?: 0, urlList) { shareData?.let { startShare(it, urlList) } }

        shareData?.imageList?.forEach {
            if (ToolUtil.isUrl(it)) {
                Glide.with(Apps.getContext())
                    .asBitmap()
                    .load(it)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            val imgFile = "${Apps.getContext().externalCacheDir}/share_pic_${UUID.randomUUID()}.jpeg"
                            val coroutineScope = CoroutineScope(SupervisorJob())
                            coroutineScope.launch {
                                val imgUri = withContext(Dispatchers.IO) {
                                    saveShareBitmap(resource, imgFile)
                                    val imgUri: Uri = FileProviderUtil.getUriForFile(Apps.getContext(), "", File(imgFile))
                                    Apps.getContext().grantUriPermission("com.ss.android.ugc.aweme", imgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    Apps.getContext().grantUriPermission("com.ss.android.ugc.aweme.lite", imgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    Apps.getContext().grantUriPermission("com.ss.android.ugc.live", imgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    imgUri
                                }
                                imageDone(imgUri.toString())
                            }
                        }

                        // As in the other overload, a failed load leaves the countdown short and
                        // no share is sent.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            callback?.onShareFailed(-1, "image load failed")
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {

                        }
                    })
            } else {
                // The local file is exposed as it is and counted in synchronously inside the loop.
                val file = File(it)
                val imgUri: Uri = FileProviderUtil.getUriForFile(Apps.getContext(), "", file)
                Apps.getContext().grantUriPermission("com.ss.android.ugc.aweme", imgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                Apps.getContext().grantUriPermission("com.ss.android.ugc.aweme.lite", imgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                Apps.getContext().grantUriPermission("com.ss.android.ugc.live", imgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                imageDone(imgUri.toString())
            }
        }
    }

    /**
     * Counts [total] images down: each one done adds its content URI to [urlList], and [start]
     * runs once the last one is in.
     */
    private fun imageCountdown(total: Int, urlList: ArrayList<String>, start: () -> Unit): (String) -> Unit {
        // count is captured by the returned lambda and changed only while holding the lock on
        // urlList, so calls from the loop and from IO coroutines decrement it one at a time. With
        // total 3, the calls bring it to 2, 1, then 0, and start runs only at 0; a fourth call
        // would take it to -1 and never fire again.
        var count = total
        return { uri ->
            synchronized(urlList) {
                urlList.add(uri)
                count -= 1
                // start runs while the lock is still held, so startShare executes on whichever
                // thread delivered the last image.
                if (count == 0) start()
            }
        }
    }

    /**
     * Builds the request from the model and the collected URI strings, then sends it through the
     * API object.
     */
    private fun startShare(shareData: ShareData, imageList: ArrayList<String>) {
        val request = Share.Request()

        request.mState = "${shareData.shareId}"
        // The SDK is given DouYinEntryActivity's canonical class name as the caller's local entry.
        request.callerLocalEntry = DouYinEntryActivity::class.java.canonicalName

        val imageObject = ImageObject()
        // These are the content URI strings gathered by imageCountdown, in completion order.
        imageObject.mImagePaths = imageList

        val mediaContent = MediaContent()
        mediaContent.mMediaObject = imageObject
        request.mMediaContent = mediaContent
        val param = ShareParam()

        val titleObject = TitleObject()
        // shortTitle takes the model's title, and title takes its description.
        titleObject.shortTitle = shareData.getTitle()
        titleObject.title = shareData.getDescription()
        param.titleObject = titleObject

        request.shareParam = param


        // shareToPublish is set only when the installed app reports support for it. Otherwise -3
        // "not install" is reported and no share is sent.
        if (douyinOpenApi?.isAppSupportShareToPublish() == true) {
            request.shareToPublish = true
        } else {
            callback?.onShareFailed(-3, "not install")
            return
        }

        // Reached only after support was confirmed, which means douyinOpenApi was non-null at the
        // check.
        douyinOpenApi?.share(request)
    }

    /**
     * Mirrors the ShareData version; the only difference is that the state comes from
     * getShareId().
     */
    private fun startShare(shareData: XShareData, imageList: ArrayList<String>) {
        val request = Share.Request()

        request.mState = "${shareData.getShareId()}"
        request.callerLocalEntry = DouYinEntryActivity::class.java.canonicalName

        val imageObject = ImageObject()
        imageObject.mImagePaths = imageList

        val mediaContent = MediaContent()
        mediaContent.mMediaObject = imageObject
        request.mMediaContent = mediaContent
        val param = ShareParam()

        val titleObject = TitleObject()
        titleObject.shortTitle = shareData.getTitle()
        titleObject.title = shareData.getDescription()
        param.titleObject = titleObject

        request.shareParam = param


        // Same gate as the ShareData version: without share-to-publish support, -3 "not install"
        // is reported and nothing is sent.
        if (douyinOpenApi?.isAppSupportShareToPublish() == true) {
            request.shareToPublish = true
        } else {
            callback?.onShareFailed(-3, "not install")
            return
        }

        douyinOpenApi?.share(request)
    }
}
