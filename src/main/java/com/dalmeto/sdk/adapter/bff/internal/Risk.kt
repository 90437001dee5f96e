/*
 * Fetches a long-connection receipt from the login user service and subscribes its channels that
 * start with "sdk" on the Duplex engine, with RiskCtrlSubscribe as the listener. The receipt last
 * subscribed is kept in receiptCache, so each later subscribe or unsubscribe first releases the
 * old channels. Risk responses are passed to RiskCtrl on riskScope.
 */
package com.dalmeto.sdk.adapter.bff.internal

import com.google.gson.reflect.TypeToken
import com.beltador.gamelib.Plugin.PCUser
import com.beltador.gamelib.utils.Results
import com.dalmeto.bfflogin.api.ICallback
import com.dalmeto.bfflogin.api.LoginServiceManager
import com.dalmeto.bfflogin.api.bean.BaseResult
import com.dalmeto.psdk.socket.api.Duplex
import com.dalmeto.psdk.socket.api.SubscribeParams
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.log.Log
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.util.gson
import com.dalmeto.sdk.risk.util.riskScope
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Receipt whose channels are currently subscribed, or null after an unsubscribe; it is written
 * only inside the synchronized subscribeMessage.
 */
@Volatile
private var receiptCache: Receipt? = null

/**
 * Flag that lets only the first caller to reach the check start RiskCtrlSubscribe.autoRefresh;
 * nothing shown here resets it.
 */
private val autoRefreshStarted = AtomicBoolean(false)

/**
 * 处理风控响应
 */
internal fun handleRisk(response: String) {
    // Runs on riskScope, so the caller returns before the response is handled.
    riskScope.launch {
        RiskCtrl.handleRisk(response)
    }
}

/**
 * Turns the service callback into a suspend call; it resumes with data only when parsing succeeds
 * and success is true, and with null otherwise.
 */
internal suspend fun getReceipt(): Receipt? =
    suspendCancellableCoroutine<Receipt?> { cont ->
        LoginServiceManager.getUserService().acquirerReceipt4LongConnection(ICallback<BaseResult<Any>> {
            // A non-String callback value is first serialized to JSON, so both forms go through
            // the same parse.
            val json = (it as? String) ?: gson.toJson(it)
            val ret = if (Result::class == String::class) {
                json as Result<Receipt>?
            } else try {
                gson.fromJson<Result<Receipt>>(json, object : TypeToken<Result<Receipt>>() {}.type)
            } catch (e: Exception) {
                // A parse failure is logged and becomes a null receipt instead of being thrown.
                RcLog.w(throwable = e)
                null
            }?.takeIf { it.success }
            cont.resume(ret?.data)
        })
    }

/**
 * 开始監聽
 */
fun subscribeMessageInit() {
    // When auth is an error, nothing is fetched and autoRefresh is not started.
    if (Results.isError(PCUser.getInstance().auth)) return
    riskScope.launch {
        val receipt = getReceipt() ?: return@launch
        subscribeMessage(receipt = receipt)
    }
    // This runs right after the launch, so autoRefresh starts even if the receipt fetch later
    // returns null.
    if (autoRefreshStarted.compareAndSet(false, true)) RiskCtrlSubscribe.autoRefresh()
}

/**
 * 取消監聽
 */
fun unsubscribeMessage() =
    subscribeMessage(false)

/**
 * Returns without any engine call when channels are null or empty, or when recepit is null.
 */
private fun doSubscribe(receipt: Receipt, subscribe: Boolean) {
    val channels = receipt.channels.orEmpty()
        .takeIf(Collection<*>::isNotEmpty) ?: return
    val recepit = receipt.recepit ?: return
    // 只处理 sdk 前缀的 channel
    channels.filter {
        it.startsWith("sdk")
    }.forEach {
        val params = SubscribeParams.Builder()
            .setToken(recepit)
            .setChannel(it)
            .setModule("risk")
            .build()
        if (subscribe) Duplex.getEngine().run {
            subscribe(params, RiskCtrlSubscribe)
        } else Duplex.getEngine().run {
            unsubscribe(params, RiskCtrlSubscribe)
        }
        Log.d(Log.TAG, "${if (subscribe) "" else "un"}subscribe risk: $it")
    }
}

// 先取消旧的订阅，再按需订阅新的 receipt
@Synchronized
internal fun subscribeMessage(subscribe: Boolean = true, receipt: Receipt? = null) {
    // Releases the old channels before any new ones are subscribed; for example,
    // subscribeMessage(false) releases cached receipt A and leaves the cache null.
    receiptCache?.run { doSubscribe(this, false) }
    receipt?.run { doSubscribe(this, subscribe) }
    receiptCache = if (subscribe) receipt else null
}
