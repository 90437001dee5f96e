package com.dalmeto.sdk.scanlogin.internal

import android.graphics.BitmapFactory
import android.net.Uri
import com.dalmeto.sdk.qrcode.QrUtils
import com.dalmeto.sdk.util.Apps
import com.google.zxing.NotFoundException
import com.google.zxing.Result

object QrcodeUtil {
    /**
     * Reads a code from the image at [uri]. Null when the image holds no code or is no image.
     */
    @JvmStatic
    fun decode(uri: Uri?): Result? {
        val bitmap = Apps.getContext().contentResolver.openInputStream(uri!!)
            ?.use { BitmapFactory.decodeStream(it) } ?: return null
        return try {
            QrUtils.decode(bitmap)
        } catch (e: NotFoundException) {
            null
        }
    }
}
