/*
 * XPref opens one implementation through findPersistence and reads through it. For example,
 * getInt("languageType", -1) gives -1 until a language type is saved.
 */
package com.dalmeto.sdk.util.persis

/**
 * Typed key-value storage; a getter gives its default when the key is absent.
 */
interface Persistence {
    fun getString(key: String, defValue: String?): String?
    fun getInt(key: String, defValue: Int): Int
    fun getLong(key: String, defValue: Long): Long
    fun getFloat(key: String, defValue: Float): Float
    fun getDouble(key: String, defValue: Double): Double
    fun getBoolean(key: String, defValue: Boolean): Boolean

    fun putString(key: String, value: String?)
    fun putInt(key: String, value: Int)
    fun putLong(key: String, value: Long)
    fun putFloat(key: String, value: Float)
    fun putDouble(key: String, value: Double)
    fun putBoolean(key: String, value: Boolean)

    /**
     * remove drops a key, so each later getter gives its default.
     */
    fun remove(key: String)
    fun getAll(): Map<String, Any?>
    /**
     * get and set take untyped values, for callers that do not know the stored type.
     */
    operator fun get(key: String): Any?
    operator fun set(key: String, value: Any?)
}
