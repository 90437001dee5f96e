/*
 * Turns emitted lines into entries carrying their preceding annotations, then builds a router map
 * keyed by each line's text. Lines starting with # are skipped, lines starting with @ are parsed
 * and buffered, and the next other line takes and clears that buffer.
 */
package com.dalmeto.sdk.core.internal

import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.core.LineTextEmitter
import com.dalmeto.sdk.core.LineTextReceiver
import com.dalmeto.sdk.core.annotation.UiRouter
import com.dalmeto.sdk.util.gson.Gsons

internal fun LineTextEmitter.asList(): List<LineTextInfo> {
    // For @UiRouter({"a":1}) group 1 is UiRouter and group 3 is {"a":1}; a bare @UiRouter leaves
    // group 3 null.
    val pattern = Regex("@([\\w\\d]+)(\\((\\{.*\\})\\))?+")
    val annotations = mutableListOf<LineAnnotation>()
    val ret = mutableListOf<LineTextInfo>()
    this.emit(LineTextReceiver { line: Int, text: String?, source: String ->
        if (text == null || text.startsWith("#")) {
            return@LineTextReceiver
        }
        if (text.startsWith("@")) {
            val matchResult = pattern.matchEntire(text) ?: throw IllegalArgumentException(
                "Annotation Format Error: $source:$line $text"
            )
            val name = matchResult.groups[1]!!.value
            val subName = matchResult.groups[3]?.value ?: "{}"
            val map =
                Gsons.convert<Map<String, Any>?>(subName, object : TypeToken<Map<String, Any>?>() {}.type)
                    ?: throw IllegalArgumentException("Annotation Json Error: $source:$line $text")
            annotations.add(LineAnnotation(name, map))
            return@LineTextReceiver
        }
        // Blank lines land here too and consume pending annotations; uiRouter drops them
        // afterwards.
        ret.add(LineTextInfo(source, annotations.toList(), line, text))
        annotations.clear()
    })
    return ret.toList()
}

fun LineTextEmitter.uiRouter(): Map<String, RouterAttribute> {
    // associate keeps the last entry for a repeated text; the annotation matches by qualified or
    // simple class name.
    return this.asList().filter { it.text.isNotBlank() }.associate { entry ->
        val originMap = entry.annotations.firstOrNull {
            it.name == UiRouter::class.qualifiedName || it.name == UiRouter::class.simpleName
        }?.params ?: emptyMap()
        entry.text to RouterAttribute(entry.text, UiRouter.of(originMap))
    }
}

@JvmName("uiRouterOf")
fun uiRouter(emitter: LineTextEmitter): Map<String, RouterAttribute> = emitter.uiRouter()
