/*
 * Reports AceData over a shared duplex socket engine on one subscribed channel. openConnection
 * gets a receipt from the login service, subscribes on the first channel starting with "ace", and
 * stores both. post and closeConnection reuse that stored channel and receipt, so they depend on
 * an earlier subscribe. Engine errors pass through AceSubscribe's buffered channel to a single
 * collector, which fetches a new receipt and subscribes again.
 */
package com.dalmeto.sdk.ac.internal

import android.util.Base64
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.dalmeto.bfflogin.api.ICallback
import com.dalmeto.bfflogin.api.LoginServiceManager
import com.dalmeto.bfflogin.api.bean.BaseResult
import com.dalmeto.psdk.socket.api.Callback
import com.dalmeto.psdk.socket.api.Duplex
import com.dalmeto.psdk.socket.api.MessageParams
import com.dalmeto.psdk.socket.api.SubscribeCallback
import com.dalmeto.psdk.socket.api.SubscribeParams
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.util.gson.Gsons
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.receiveAsFlow

object WssDataReporter : DataReporter {
    /**
     * Used for sends whose result is dropped, with no retry or logging.
     */
    object Ignore : Callback {
        override fun onSuccess(response: String?) {}

        override fun onError(errorCode: String?, errorMsg: String?) {}
    }

    private const val WSS_MODULE = "ace"

    private var channel: String? = null

    /**
     * Written from IO-dispatcher coroutines through subscribe and read by closeConnection on the
     * caller's thread.
     */
    @Volatile
    private var recepit: String? = null

    /**
     * Lets autoRefresh start at most once. The flag is only set after a receipt was obtained,
     * because a null receipt returns before this point.
     */
    private val autoRefreshStarted = java.util.concurrent.atomic.AtomicBoolean(false)

    override fun openConnection() {
        AceSubscribe.launch {
            val receipt = getReceipt() ?: return@launch
            subscribe(true, receipt.recepit, receipt.channels)
            // This collects for as long as the error channel is open, so it only starts after the
            // first subscribe attempt, and once.
            if (autoRefreshStarted.compareAndSet(false, true)) AceSubscribe.autoRefresh()
        }
    }

    override fun closeConnection() {
        // Before any subscribe the stored receipt is null, so subscribe returns without calling
        // the engine.
        subscribe(false, recepit, listOf(channel))
    }

    override fun post(data: AceData) {
        // The fields are put into JSON text and parsed back into a string map, which becomes the
        // message headers. The payload bytes are sent as Base64 with no line breaks.
        val header = """
        {
            "openid":"${data.openid}",
            "roleid": "${data.roleid}",
            "zoneid": "${data.zoneid}",
            "plat":"android",
            "op":"${data.type.value}"
        }
        """.trimIndent()

        val msg = MessageParams.Builder()
            .setChannel(channel)
            .setMessage(Base64.encodeToString(data.data, Base64.NO_WRAP))
            .addHeaders(
                Gsons.convert(
                    header, object : TypeToken<HashMap<String, String>>() {}.type
                )
            ).build()

        Duplex.getEngine().sendMessage(msg, Ignore)
    }

    // Uses the first channel whose name starts with "ace"; does nothing without a receipt or such a channel.
    internal fun subscribe(subscribe: Boolean, recepit: String?, channels: Collection<String?>?) {
        // The receipt is stored before the channel lookup. A channel list with no "ace" entry
        // still replaces the stored receipt but keeps the previous channel.
        WssDataReporter.recepit = recepit ?: return
        channel = channels?.firstOrNull { it?.startsWith("ace") == true } ?: return
        val params = SubscribeParams.Builder().setToken(recepit)
            .setChannel(channel)
            .setModule(WSS_MODULE).build()
        if (subscribe) {
            Duplex.getEngine().subscribe(params, AceSubscribe)
        } else {
            Duplex.getEngine().unsubscribe(params, AceSubscribe)
        }
    }

    /**
     * Turns the login service callback into a suspend call. It resumes with null when the result
     * is not successful or cannot be converted.
     */
    internal suspend fun getReceipt() =
        suspendCancellableCoroutine<Receipt?> { cont ->
            LoginServiceManager.getUserService()
                .acquirerReceipt4LongConnection(object : ICallback<BaseResult<Any>> {
                    override fun callback(it: BaseResult<Any>?) {
                        val ret =
                            Gsons.convert<Result<Receipt>>(it, object : TypeToken<Result<Receipt>>() {}.type)
                        val receipt = if (ret?.success != true) null else ret.data as Receipt?
                        cont.resume(receipt)
                    }
                })
        }

    internal data class Receipt @JvmOverloads constructor(
        @SerializedName("recepit")
        val recepit: String? = null,
        @SerializedName("channels")
        val channels: List<String>? = null
    )

    internal object AceSubscribe : SubscribeCallback, CoroutineScope {
        /**
         * Buffered so that onError rarely has to wait. receiveAsFlow hands each code to one
         * collector, which is the single autoRefresh.
         */
        internal val errorChannel = Channel<String>(Channel.BUFFERED)

        private val errorFlow
            get() = errorChannel.receiveAsFlow()

        // Re-subscribes with a fresh receipt when the error code "10001" is reported.
        suspend fun autoRefresh() {
            errorFlow
                .filter { it == "10001" }
                .debounce(2000)
                .collect {
                    getReceipt()?.let { subscribe(true, it.recepit, it.channels) }
                }
        }

        /**
         * This context has no Job, so each launch here starts an independent root coroutine.
         */
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.IO

        override fun onMessageReceived(response: String, payload: String) {
        }

        override fun onSuccess(response: String) {
        }

        override fun onError(errorCode: String, errorMsg: String) {
            // Sending inside a coroutine keeps the engine's callback thread from suspending when
            // the buffer is full.
            launch {
                errorChannel.send(errorCode)
            }
        }
    }
}
