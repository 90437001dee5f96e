/*
 * Receives risk-control socket subscription callbacks, passing each message payload to handleRisk
 * and pushing each error code into a buffered channel. autoRefresh starts a collector that keeps
 * only code 10001, waits for two quiet seconds after a burst, then fetches a receipt and
 * resubscribes. Errors lead to a resubscribe only after autoRefresh has been called. Each further
 * call adds another collector that competes for the same channel elements.
 */
package com.dalmeto.sdk.adapter.bff.internal

import com.dalmeto.psdk.socket.api.SubscribeCallback
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.riskScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

internal object RiskCtrlSubscribe : SubscribeCallback {

    val errorChannel = Channel<String>(Channel.BUFFERED)
    val errorFlow: Flow<String>
        get() = errorChannel.receiveAsFlow()


    fun autoRefresh() {
        riskScope.launch {
            errorFlow
                .filter {
                    // 仅处理错误码 10001
                    "10001" == it
                }
                .debounce(2_000)
                .collect {
                    // 重新获取凭据后再次订阅
                    getReceipt()?.let {
                        subscribeMessage(true, it)
                    }
                }
        }
    }

    override fun onSuccess(response: String) {
        RcLog.d("RC Subscribe success: $response")
    }

    override fun onMessageReceived(response: String, payload: String) {
        RcLog.d("RC Subscribe onMessageReceived: $response\n$payload")
        handleRisk(payload)
    }

    override fun onError(errorCode: String, errorMsg: String) {
        riskScope.launch {
            // Sending from a coroutine means the callback thread never suspends when the buffer is
            // full.
            errorChannel.send(errorCode)
        }
        RcLog.d("RC Subscribe fail: $errorCode, $errorMsg")
    }
}
