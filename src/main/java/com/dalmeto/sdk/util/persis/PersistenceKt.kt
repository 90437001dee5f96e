/*
 * Chooses a Persistence for the runtime. When the VM name is Dalvik, it uses app-private
 * SharedPreferences named after the package; otherwise it uses a properties file under the user's
 * home directory.
 */
@file:JvmName("PersistenceKt")

package com.dalmeto.sdk.util.persis

import com.dalmeto.sdk.util.Apps
import java.io.File

fun isAndroid(): Boolean = "Dalvik" == System.getProperty("java.vm.name")

fun findPersistence(): Persistence {
    if (isAndroid()) {
        return AndroidPersistence(Apps.getContext(),
                "${Apps.getContext().packageName}_prefer")
    }

    val segments = arrayOf(System.getProperty("user.home"), ".pppcsdk", "pref.properties")

    return JavaPersistence(segments.joinToString(File.separator))
}
