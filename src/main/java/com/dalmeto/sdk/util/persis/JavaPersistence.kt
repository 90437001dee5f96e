/*
 * Persistence for plain JVMs that keeps every value as a string in a UTF-8 properties file. The
 * constructor loads the file once into memory. Reads then parse strings back to the requested
 * type, and every put or remove rewrites the whole file from the in-memory Properties. Changes
 * that other writers make to the file after construction are not seen.
 */
package com.dalmeto.sdk.util.persis

import com.dalmeto.sdk.util.Ktx
import com.dalmeto.sdk.util.internal.UtilLog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.Writer
import java.util.Properties
import kotlin.reflect.KClass

class JavaPersistence(private val pathname: String) : Persistence {

    companion object {
        /**
         * These are the exact runtime classes put accepts; any other type throws before the file
         * is written.
         */
        private val supportedTypes = arrayOf(Int::class, Long::class, Boolean::class, String::class, Float::class, Double::class)
    }

    private val properties = Properties()

    init {
        Ktx.tryGet {
            val file = File(pathname)
            // Only the parent directories are created here; the file itself is first written by
            // put.
            if (!file.exists()) {
                file.parentFile?.mkdirs()
            }
            InputStreamReader(FileInputStream(file), Charsets.UTF_8).use { properties.load(it) }

            file
        }
    }

    private fun <T : Any> get(key: String, clazz: KClass<*>): T? {
        // An absent key or unparsable text yields null, so the typed getters fall back to
        // defValue.
        val value = properties[key]?.toString() ?: return null
        return when (clazz) {
            Int::class -> value.toIntOrNull()
            Long::class -> value.toLongOrNull()
            // toBoolean gives true only for case-insensitive "true", so "yes" reads as false
            // rather than defValue.
            Boolean::class -> value.toBoolean()
            String::class -> value
            Float::class -> value.toFloatOrNull()
            Double::class -> value.toDoubleOrNull()
            else -> properties[key]
        } as T?
    }

    private fun put(key: String, value: Any?) {
        if (value == null) {
            properties.remove(key)
        } else if (value::class in supportedTypes) {
            // Stored via toString, so 1.5f becomes "1.5" and reads back through toFloatOrNull.
            properties[key] = value.toString()
        } else {
            throw UnsupportedOperationException("unsupported put value with type: ${value.javaClass}")
        }

        var writer: Writer? = null
        try {
            writer = OutputStreamWriter(FileOutputStream(File(pathname)),  Charsets.UTF_8)
            // The key is written as the file's header comment, and store writes out all entries,
            // not only this key.
            properties.store(writer, key)
        } catch (e: Exception) {
            // Write errors are only logged, and the in-memory change stays, so reads in this
            // instance still see it.
            UtilLog.w(e)
        } finally {
            writer?.close()
        }
    }


    override fun getString(key: String, defValue: String?): String? = get(key, String::class) ?: defValue
    override fun getInt(key: String, defValue: Int): Int = get(key, Int::class) ?: defValue
    override fun getLong(key: String, defValue: Long): Long = get(key, Long::class) ?: defValue
    override fun getFloat(key: String, defValue: Float): Float = get(key, Float::class) ?: defValue
    override fun getDouble(key: String, defValue: Double): Double = get(key, Double::class) ?: defValue
    override fun getBoolean(key: String, defValue: Boolean): Boolean = get(key, Boolean::class) ?: defValue
    override fun putString(key: String, value: String?) = put(key, value)
    override fun putInt(key: String, value: Int) = put(key, value)
    override fun putLong(key: String, value: Long) = put(key, value)
    override fun putFloat(key: String, value: Float) = put(key, value)
    override fun putDouble(key: String, value: Double) = put(key, value)
    override fun putBoolean(key: String, value: Boolean) = put(key, value)
    override fun remove(key: String) = put(key, null)
    override fun getAll(): Map<String, Any?> {
        // Values are the stored strings, not parsed types.
        return properties.mapKeys { it.key.toString() }
    }

    override fun get(key: String): Any? {
        return properties[key]
    }

    override fun set(key: String, value: Any?) {
        put(key, value)
    }
}
