/*
 * Default saveImage, adapting FileUtil's callback to ISaveImageCallback. The saved path is handed
 * on unchanged as the uri on success, and FileUtil's error is passed through on failure.
 */
package com.dalmeto.webcontainer.depend

import android.app.Activity
import android.content.Context
import com.beltador.gamelib.utils.FileUtil

interface IFileUtil {
    /** Saves the image (url or data url) to the gallery. */
    fun saveImage(activity: Activity, url: String, callback: ISaveImageCallback) {
        FileUtil.saveImage(activity, url, object : FileUtil.SaveFileCallback {
            override fun onSuccess(context: Context, path: String) {
                callback.onSuccess(path)
            }

            override fun onFailed(context: Context, error: Throwable) {
                callback.onFailed(error)
            }
        })
    }
}
