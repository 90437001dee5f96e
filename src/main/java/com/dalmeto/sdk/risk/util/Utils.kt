/*
 * Shared helpers for the risk code: JSON through the shared Gson, a coroutine scope whose failures
 * are only logged, the top activity, a main-process check and a filter for usable ids.
 */
package com.dalmeto.sdk.risk.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.bff.TypeFactory
import com.dalmeto.sdk.bff.internal.GsonUtil
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.util.application
import com.google.gson.Gson
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

val gson: Gson get() = GsonUtil.gson

fun getJson(any: Any?): String = gson.toJson(any)

val Result<*>.json: String get() = getJson(this)

/** 风控协程上下文: IO 线程, 异常只记录 */
val riskContext: CoroutineContext = Dispatchers.IO + CoroutineExceptionHandler { _, e -> RcLog.w(th = e) }

/** 风控协程作用域; `riskScope { }` 即 launch */
class RiskScope internal constructor() : CoroutineScope by CoroutineScope(SupervisorJob() + riskContext) {
    /**
     * The SupervisorJob keeps one failed launch from cancelling the scope or its other coroutines.
     */
    operator fun invoke(block: suspend CoroutineScope.() -> Unit) = launch(block = block)
}

val riskScope: RiskScope = RiskScope()

val topActivity: Activity? get() = com.dalmeto.sdk.util.topActivity

val mainProcess: Boolean by lazy {
    val am = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    val name = am?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    // If the process name can't be found, the process counts as the main one. The value is
    // computed once, by lazy.
    name == null || name == application.packageName
}

@JvmName("effectiveIdOf")
fun effectiveId(factory: TypeFactory<*>): String? = factory.effectiveId()

/** 有效 id: 非空且不是全 0 (如未授权时的 oaid 00000000-0000-...) */
fun <T> TypeFactory<T>.effectiveId(): String? = try {
    // Kept only when non-blank and at least one character is neither '0' nor '-', e.g. "00-1"
    // passes. A create that throws is logged and gives null.
    create()?.toString()?.takeIf { it.isNotBlank() && it.any { c -> c != '0' && c != '-' } }
} catch (e: Exception) {
    RcLog.w(th = e)
    null
}
