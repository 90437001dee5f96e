/*
 * Loads implementations declared line by line in text files under an asset directory, collecting
 * each non-null result of parseLine for the requested type. Files are read in sorted name order,
 * so earlier names contribute entries first. load clears and refills the shared instance list,
 * then passes a copy with the type to asCollection for its return value. impls exposes a copy of
 * that list from the latest load.
 */
package com.dalmeto.sdk.core.internal

import android.content.Context
import com.dalmeto.sdk.core.asCollection
import com.dalmeto.sdk.core.parseLine
import com.dalmeto.sdk.core.api.XSpiLoader
import com.dalmeto.sdk.core.ecxeption.SdkException
import com.dalmeto.sdk.util.Ktx
import java.io.InputStream
import java.io.InputStreamReader
import java.io.LineNumberReader
import java.util.ArrayList

class AssetsLoader<T>(
    override val path: String,
    override val type: Class<*>
) : XSpiLoader<T> {
    private val instances = ArrayList<T>()

    override val impls: List<T>
        get() = instances.toList()


    companion object {
        // Empty stream used when an asset can't be opened
        private val EOF: InputStream by lazy {
            object : InputStream() {
                override fun read(): Int = -1
            }
        }

        inline fun <reified T> create(path: String): XSpiLoader<T> {
            return create(path, T::class.java)
        }

        @JvmStatic
        fun <T> create(
            path: String,
            type: Class<T>
        ): XSpiLoader<T> {
            return AssetsLoader<T>(path, type)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun load(context: Context): T? {
        // Cleared first so repeated loads do not pile up duplicates.
        instances.clear()
        val names = try {
            context.assets.list(path)
        } catch (e: Exception) {
            Clog.w(th = e)
            return null
        } ?: return null
        names.sorted().forEach { name ->
            val value = Ktx.tryGet { context.assets.open("$path/$name") } ?: EOF
            LineNumberReader(InputStreamReader(value)).use { isr ->
                while (true) {
                    val line = isr.readLine() ?: break
                    // An SdkException is logged with file and line number and only that line is
                    // skipped; other exceptions propagate out of load.
                    try {
                        (parseLine(line, type) as? T)?.let {
                            instances.add(it)
                        }
                        Clog.d("load impl: $path/$name:${isr.lineNumber} $line")
                    } catch (e: SdkException) {
                        Clog.w("load impl fail: $path/$name:${isr.lineNumber} $line", e)
                    }
                }
            }
        }

        return asCollection(instances.toList(), type) as T?
    }

    override fun toString(): String {
        return "AssetsLoader[path=$path, type=$type]"
    }

}
