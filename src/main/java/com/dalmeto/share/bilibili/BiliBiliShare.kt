/*
 * Sends text and optional images to a Bilibili dynamic-share app through BiliDynamicShare, and
 * reports each outcome to the callback stored by init. Both share overloads follow the same path.
 * A lone picturePath becomes a one-item image list, and the call ends with code -3 when no
 * supported app is installed. Each image is then resolved to a local file: URLs are downloaded
 * with Glide and saved on an IO coroutine, while local paths are kept only if the file exists. A
 * countdown closure gathers those paths and calls startShare once every image has reported. init
 * must run first, so that the credentials and callback are set.
 */
package com.dalmeto.share.bilibili

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bilibili.bplus.followingshare.BiliDynamicShare
import com.bilibili.bplus.followingshare.DynamicShareListener
import com.bilibili.bplus.followingshare.api.entity.AppInfo
import com.bilibili.bplus.followingshare.api.entity.MediaRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.beltador.gamelib.model.bean.ShareData
import com.beltador.gamelib.utils.ResUtils
import com.dalremex.share.core.AbstractPluginShare
import com.dalremex.share.core.base.ShareInitParams
import com.dalremex.share.core.inter.IPluginShareCallBack
import com.dalremex.share.core.model.XShareData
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

class BiliBiliShare : AbstractPluginShare() {
    /**
     * Set by init. Every result is reported through safe calls, so before init they are dropped
     * without a trace.
     */
    private var shareCallBack: IPluginShareCallBack? = null

    /**
     * Read from string config in init and passed to AppInfo on each share. Both stay empty until
     * init runs.
     */
    private var clientId: String = ""
    private var secret: String = ""

    override fun init(shareCallBack: IPluginShareCallBack?, shareInitParams: ShareInitParams?) {
        // The parent init runs first. The config values are then read through the current
        // activity.
        super.init(shareCallBack, shareInitParams)
        clientId = ResUtils.getStringConfig(Apps.getActivity(), "BILIBILI_SHARE_CLIENT_ID")
        secret = ResUtils.getStringConfig(Apps.getActivity(), "BILIBILI_SHARE_SECRET")
        this.shareCallBack = shareCallBack
    }

    override fun share(shareData: XShareData?) {
        // For example, with an empty imageList and picturePath "/x/a.jpg", imageList becomes
        // ["/x/a.jpg"]. If both are empty, the share goes out as text only.
        if (shareData?.imageList.isNullOrEmpty() && shareData?.picturePath.isNullOrEmpty().not()) {
            shareData?.imageList = listOf(shareData?.picturePath ?: "").toTypedArray()
        }
        // The app check comes after the image list is normalised but before any download, so
        // nothing is fetched when the app is missing.
        if (BiliDynamicShare.hasSupportShareApp(Apps.getContext()).not()) {
            shareCallBack?.onShareFailed(-3, "not installed")
            return
        }
        // A null shareId or description becomes an empty string instead of leaving the field
        // unset.
        val mediaRequestBuilder = MediaRequest.Builder()
            .setFrom(shareData?.shareId?.toString() ?: "")
            .setInputContent(shareData?.description ?: "")
        // With no images, the request is sent at once and setLocalImages is never called.
        if (shareData?.imageList.isNullOrEmpty()) {
            startShare(mediaRequestBuilder.build())
        } else {
            val finalImageList = ArrayList<String>()
            val imageList = if (shareData?.imageList.isNullOrEmpty()) null else {
                shareData?.imageList
            }
            if (imageList != null) {
                // count starts at the number of images. Each image takes one off once it is saved,
                // found, missing or failed to load, and the request is built and sent only when
                // count reaches zero. For example, with two URLs and one existing file, the share
                // starts after whichever of the three finishes last.
                val imageDone = imageCountdown(imageList.size, finalImageList, mediaRequestBuilder)
                //不为空说明用户新增了分享图片，则取图片链接，下载到本地进行分享
                imageList.forEach {
                    // Only strings that ToolUtil.isUrl accepts are downloaded. Anything else is
                    // treated as a path on the device.
                    if (ToolUtil.isUrl(it)) {
                        Glide.with(Apps.getContext()).asBitmap().load(it)
                            .into(object : CustomTarget<Bitmap?>() {
                                override fun onLoadCleared(placeholder: Drawable?) {
                                }

                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap?>?
                                ) {
                                    // The millisecond timestamp and a random UUID give each downloaded
                                    // image its own file name in the external cache directory.
                                    val shareBitmapFile =
                                        "${Apps.getContext().externalCacheDir}/share_pic_${System.currentTimeMillis()}_${UUID.randomUUID()}.jpeg"
                                    // Each downloaded image gets its own new scope, so the save
                                    // and the countdown step run apart from the calling code.
                                    CoroutineScope(SupervisorJob()).launch {
                                        withContext(Dispatchers.IO) {
                                            saveShareBitmap(resource, shareBitmapFile)
                                        }
                                        // This runs after the IO block returns. Downloaded paths
                                        // are added in the order they finish, not in input order.
                                        imageDone(shareBitmapFile)
                                    }
                                }

                                // A failed download still counts as done, but with no path, so the
                                // share goes out with the images that did resolve. If every image
                                // fails, setLocalImages gets an empty array.
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    imageDone(null)
                                }

                            })
                    } else {
                        // A local path is checked and counted inside the loop itself. For example,
                        // with a.png present and b.png missing, count goes 2, 1, 0 during forEach,
                        // and the request is sent with only a.png.
                        imageDone(it.takeIf { path -> File(path).exists() })
                    }
                }
            }
        }
    }

    /**
     * Same flow as the XShareData overload, applied to the game library's ShareData.
     */
    override fun share(shareData: ShareData?) {
        if (shareData?.imageList.isNullOrEmpty() && shareData?.picturePath.isNullOrEmpty().not()) {
            shareData?.imageList = listOf(shareData?.picturePath ?: "").toTypedArray()
        }
        if (BiliDynamicShare.hasSupportShareApp(Apps.getContext()).not()) {
            shareCallBack?.onShareFailed(-3, "not installed")
            return
        }
        val mediaRequestBuilder = MediaRequest.Builder()
            .setFrom(shareData?.shareId?.toString() ?: "")
            .setInputContent(shareData?.description ?: "")
        if (shareData?.imageList.isNullOrEmpty()) {
            startShare(mediaRequestBuilder.build())
        } else {
            val finalImageList = ArrayList<String>()
            val imageList = if (shareData?.imageList.isNullOrEmpty()) null else {
                shareData?.imageList
            }
            if (imageList != null) {
                val fileProvider =
                    "${Apps.getActivity()?.packageName}" + ".dalremex.provider"
                val imageDone = imageCountdown(imageList.size, finalImageList, mediaRequestBuilder)
                //不为空说明用户新增了分享图片，则取图片链接，下载到本地进行分享
                imageList.forEach {
                    // URLs go to Glide, just as in the other overload.
                    if (ToolUtil.isUrl(it)) {
                        Glide.with(Apps.getContext()).asBitmap().load(it)
                            .into(object : CustomTarget<Bitmap?>() {
                                override fun onLoadCleared(placeholder: Drawable?) {
                                }

                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap?>?
                                ) {
                                    val shareBitmapFile =
                                        "${Apps.getContext().externalCacheDir}/share_pic_${System.currentTimeMillis()}_${UUID.randomUUID()}.jpeg"
                                    // Saves the bitmap off the main thread, then reports its path
                                    // to the countdown.
                                    CoroutineScope(SupervisorJob()).launch {
                                        withContext(Dispatchers.IO) {
                                            saveShareBitmap(resource, shareBitmapFile)
                                        }
                                        imageDone(shareBitmapFile)
                                    }
                                }

                                // A failed load reports null, so the count still moves toward
                                // zero.
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    imageDone(null)
                                }

                            })
                    } else {
                        // A missing file yields null, which is counted but not added to the list.
                        imageDone(it.takeIf { path -> File(path).exists() })
                    }
                }
            }
        }
    }

    /**
     * Counts [total] images down: each one done adds its local path, if it has one, to
     * [finalImageList], and the request is built and sent once the last image is done.
     */
    private fun imageCountdown(
        total: Int,
        finalImageList: ArrayList<String>,
        mediaRequestBuilder: MediaRequest.Builder
    ): (String?) -> Unit {
        // count is captured by the returned closure and shared by every callback of one share
        // call. It only changes under the lock on finalImageList, because Glide callbacks and
        // coroutines can report at the same time.
        var count = total
        return { path ->
            synchronized(finalImageList) {
                // A null path uses up one slot of the count but adds nothing. That way a bad image
                // cannot hold back the share.
                if (path != null) finalImageList.add(path)
                count--
                if (count == 0) {
                    // The array is copied from the list as it stands when the last image reports.
                    // The start call stays inside the lock.
                    mediaRequestBuilder.setLocalImages(finalImageList.toTypedArray())
                    startShare(mediaRequestBuilder.build())
                }
            }
        }
    }

    /**
     * Passes the current activity, the built request and the configured credentials. The SDK's
     * three outcomes are turned into the plugin callback's codes.
     */
    private fun startShare(mediaRequest: MediaRequest) {
        BiliDynamicShare.shareMedia(
            Apps.getActivity(),
            mediaRequest,
            object : DynamicShareListener {
                override fun onShareSuccess() {
                    // Success is reported as code 0.
                    shareCallBack?.onShareSuccess(0, "success")
                }

                override fun onShareFailed(errorCode: Int, errorMessage: String?) {
                    // The SDK's own errorCode is not passed on. Every SDK failure becomes -1, with
                    // the SDK's message.
                    shareCallBack?.onShareFailed(-1, errorMessage)
                }

                override fun onShareCancel() {
                    // A cancel is reported through onShareFailed with code -2, not through a
                    // separate callback.
                    shareCallBack?.onShareFailed(-2, "canceled")
                }

            },
            AppInfo(clientId, secret, "")
        )
    }
}
