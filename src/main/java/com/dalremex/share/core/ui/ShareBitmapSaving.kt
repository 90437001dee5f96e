/*
 * Returns the save helper's Boolean result; the compressed path receives compressSizeKb = 5 * 1024
 * = 5120 as its size limit.
 */
package com.dalremex.share.core.ui

import android.graphics.Bitmap
import com.dalremex.share.core.model.XShareData
import com.dalremex.share.core.util.compressAndSaveShareBitmap
import com.dalremex.share.core.util.saveShareBitmap

/**
 * 按分享类型保存位图：类型为 9 时压缩并限制大小后保存，
 * 其余分享类型直接保存。
 */
internal fun saveShareBitmapByType(shareData: XShareData, bitmap: Bitmap): Boolean {
    return if (shareData.type == 9) {
        compressAndSaveShareBitmap(bitmap, compressSizeKb = 5 * 1024)
    } else {
        saveShareBitmap(bitmap)
    }
}
