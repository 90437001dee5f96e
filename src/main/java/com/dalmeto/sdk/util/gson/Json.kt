/*
 * Reads a value out of nested maps and lists by a path string: splitPath turns the path into keys
 * and indexes, evaluatePath walks them, and convert re-deserializes the result into the requested
 * type.
 */
package com.dalmeto.sdk.util.gson

fun Map<String, *>?.string(key: String): String? {
    return this?.evaluatePath(*splitPath(key).toTypedArray())?.convert()
}

fun Map<String, *>?.int(key: String): Int? {
    return this?.evaluatePath(*splitPath(key).toTypedArray())?.convert()
}

fun Map<String, *>?.integer(key: String): Int? {
    return this?.evaluatePath(*splitPath(key).toTypedArray())?.convert()
}

inline fun <reified T> Map<String, *>?.path(keys: String): T? {
    if (this == null)
        return null

    val pathKeys = splitPath(keys)
    return this.evaluatePath(*pathKeys.toTypedArray())?.convert()
}

/**
 * 针对Map及List的按路径取值。
 * 路径可用[Int]或者[String]。
 *
 * @param paths 路径对象。可传入[String]或者[Int]。
 */
fun Any?.evaluatePath(vararg paths: Any): Any? {
    val pathValues = paths.map { path ->
        if (path is String) path
        else path.toString().toInt()
    }

    var target: Any? = this
    for (path in pathValues) {
        if (target == null) return null

        if (target is Map<*, *>) {
            // An Int step such as 2 is tried as-is, then as the key "2", since JSON object keys
            // are strings.
            target = target[path] ?: target[path.toString()]
        } else if (target is List<*>) {
            target = target[path as Int]
        } else {
            return null
        }
    }

    return target
}

private val regex = "[.\\[\\]]".toRegex()

fun splitPath(path: String): List<Any> {
    // Splits on dots and brackets and drops the empty pieces, so "items[2].name" becomes ["items",
    // 2, "name"].
    return path.split(regex)
            .filterIndexed { _, s -> s.isNotEmpty() }
            .map {
                it.toIntOrNull() ?: it
            }
}
