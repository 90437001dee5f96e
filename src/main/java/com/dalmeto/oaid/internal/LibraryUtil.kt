/*
 * Resolves a native library's path through ClassLoader.findLibrary, made accessible once in the
 * initializer. If that setup fails, findLibrary returns the bare library name instead.
 */
package com.dalmeto.oaid.internal

import java.lang.reflect.Method

internal object LibraryUtil {
    private var bootClassLoader: Class<*>? = null
    private var findLibrary: Method? = null

    init {
        try {
            bootClassLoader = Class.forName("java.lang.BootClassLoader")
            findLibrary = ClassLoader::class.java.getDeclaredMethod(
                "findLibrary",
                String::class.java
            )
            findLibrary?.apply {
                isAccessible = true
            }
        } catch (tr: Throwable) {
            // hidden API not available; findLibrary falls back to libname
        }
    }

    fun findLibrary(loader: ClassLoader, libname: String): String? {
        // Both lookups must have succeeded. The loader passed in does the search and may return
        // null.
        return if (bootClassLoader != null && findLibrary != null) {
            findLibrary!!.invoke(loader, libname) as String?
        } else {
            libname
        }
    }
}
