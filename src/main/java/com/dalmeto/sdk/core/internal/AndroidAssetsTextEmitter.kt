/*
 * Streams every file listed under an asset directory to a receiver, one trimmed line at a time
 * with its zero-based index and file path.
 */
package com.dalmeto.sdk.core.internal

import android.content.Context
import android.content.res.AssetManager
import com.dalmeto.sdk.core.LineTextEmitter
import com.dalmeto.sdk.core.LineTextReceiver

class AndroidAssetsTextEmitter(context: Context, private val dir: String) : LineTextEmitter {
    private val assets: AssetManager = context.assets
    override fun emit(receiver: LineTextReceiver) {
        // One try covers all files, so an error in any file is logged and skips every file after
        // it.
        try {
            val names = assets.list(dir) ?: return
            names.forEach { name ->
                val path = "$dir/$name"
                assets.open(path).reader().readLines().forEachIndexed { index, line ->
                    receiver.onReceived(index, line.trim(), path)
                }
            }
        } catch (e: Exception) {
            Clog.d(e.stackTraceToString())
        }
    }
}
