/*
 * Reads asset text into a string and writes share bitmaps to disk. Both save functions fall back
 * to SHARE_PATH_STORAGE when no path is given. They delete any file already at the target, and
 * they report the outcome as a Boolean instead of throwing. The second function can also shrink
 * its JPEG output to fit a size limit.
 */
package com.dalremex.share.core.util

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import com.beltador.eki_library.log.PGLog
import com.dalmeto.sdk.util.Apps
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader

var SHARE_PATH: String =
    "${Apps.getActivity()?.cacheDir}/share_pic.jpeg"

/**
 * Default target of both save functions: a cache folder for this package under Android/data on
 * external storage. It is computed once at initialisation, and as a var it can be reassigned
 * before saving.
 */
var SHARE_PATH_STORAGE: String = Environment.getExternalStorageDirectory().path + "/Android/data/" +
        Apps.getActivity()?.packageName + "/cache/share_pic.png"

/**
 * 讀取Assets目錄下的JSON string
 */
fun loadJSONFromAsset(context: Context, fileName: String): String? {
    return try {
        val inputStream: InputStream = context.getAssets().open(fileName)
        val bufferedReader = BufferedReader(InputStreamReader(inputStream))
        val stringBuilder = StringBuilder()
        var line: String?
        while (bufferedReader.readLine().also { line = it } != null) {
            stringBuilder.append(line)
        }
        bufferedReader.close()
        stringBuilder.toString()
    } catch (ex: Exception) {
        ex.printStackTrace()
        return null
    }
}

/**
 * 將Bitmap存成分享的圖片,預設為存入Storage路徑
 */
fun saveShareBitmap(btm: Bitmap?, path: String? = null): Boolean {
    if (btm == null) {
        return false
    }
    try {
        val savePath = if (path.isNullOrEmpty()) SHARE_PATH_STORAGE else path
        val file = File(savePath)

        // An existing file must be deleted first; if that deletion fails, nothing is written and
        // the function returns false.
        if (!(file.exists()) || file.delete()) {
            val os = FileOutputStream(file)
            // PNG is lossless, so the quality value does not change the output; the function
            // returns whatever compress reports.
            val compressed = btm.compress(Bitmap.CompressFormat.PNG, 75, os)
            os.flush()
            os.close()
            return compressed
        }
    } catch (e: Exception) {
        e.printStackTrace()
        PGLog.e("save picture failed")
    }

    return false
}

fun compressAndSaveShareBitmap(btm: Bitmap?, path: String? = null, compressSizeKb: Int = 0): Boolean {
    if (btm == null) {
        return false
    }
    try {
        val savePath = if (path.isNullOrEmpty()) SHARE_PATH_STORAGE else path
        val file = File(savePath)

        if (!(file.exists()) || file.delete()) {
            val os = FileOutputStream(file)
            if (compressSizeKb > 0) {
                val byteArrayOutputStream = ByteArrayOutputStream()
                btm.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                var options = 100

                // Each pass re-encodes at the current quality, then lowers it by 10 down to 10 and
                // by 5 after that. The qualities tried are therefore 100, 100, 90 … 10, 5, and the
                // loop ends once the bytes fit within compressSizeKb × 1024 or options reaches 0.
                // The file is then written at the value options holds after the last decrement.
                while (byteArrayOutputStream.size() > compressSizeKb * 1024 && options > 0) {
                    byteArrayOutputStream.reset()
                    btm.compress(Bitmap.CompressFormat.JPEG, options, byteArrayOutputStream)

// 輕微做減少壓縮尺度
                    options -= if (options <= 10) {
                        5
                    } else {
                        10
                    }
                }
                btm.compress(Bitmap.CompressFormat.JPEG, options, os)
                os.flush()
                os.close()
            } else {
                btm.compress(Bitmap.CompressFormat.PNG, 100, os)
                os.flush()
                os.close()
            }
            // Returns true whenever the stream was opened, without checking the result of
            // compress.
            return true
        }
    } catch (e: Exception) {
        e.printStackTrace()
        PGLog.e("save picture failed")
    }

    return false
}
