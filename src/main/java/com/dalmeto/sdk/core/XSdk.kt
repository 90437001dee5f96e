/*
 * Connects the SDK to the Android Application lifecycle and routes named API requests from the
 * game to routers, returning results to gameCallback as JSON. Each lifecycle hook calls
 * XSpi.checkAndInit before forwarding, so whichever hook runs first performs initialization.
 * checkApplicationInitialized replays both startup hooks when the host called neither. route
 * debounces UI routes, parses params, then calls preAccept and accept, and it wraps the callback
 * so postAccept runs after the caller's callback. Application callbacks, routers and activity
 * callbacks are looked up through XSpi on every read.
 */
package com.dalmeto.sdk.core

import android.app.Application
import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalmeto.sdk.core.api.GameCallback
import com.dalmeto.sdk.core.api.IActivityCallback
import com.dalmeto.sdk.core.api.IApplicationCallback
import com.dalmeto.sdk.core.api.IRouter
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.core.ecxeption.SdkException
import com.dalmeto.sdk.core.internal.AndroidAssetsTextEmitter
import com.dalmeto.sdk.core.internal.CallbackImpl
import com.dalmeto.sdk.core.internal.Clog
import com.dalmeto.sdk.core.internal.RouterAttribute
import com.dalmeto.sdk.core.internal.uiRouter
import com.dalmeto.sdk.log.XLog
import com.dalmeto.sdk.util.Apps

object XSdk {
    /**
     * Must be set before any response reaches callbackToGame, which throws
     * IllegalArgumentException when it is null.
     */
    @Volatile
    @JvmStatic
    var gameCallback: GameCallback? = null

    /**
     * Application是否初始化过
     */
    @Volatile
    private var onApplicationAttached = false

    @Volatile
    private var onApplicationCreated = false

    internal fun checkApplicationInitialized(app: Application) {
        // Runs only when neither hook has run; if just one flag is set, nothing is replayed.
        if (!onApplicationAttached && !onApplicationCreated) {
            val baseContext = app.baseContext
            onAttachBaseContext(app, baseContext)
            onCreate(app)
            onApplicationAttached = true
            onApplicationCreated = true
        }
    }

    /**
     * 初始化
     */
    @JvmStatic
    fun onAttachBaseContext(app: Application, base: Context) {
        onApplicationAttached = true
        XLog.init()
        // Prints the message and the stack trace as separate entries at the same priority, and
        // only when shouldPrintLog allows that priority.
        XLog.setLogNode { priority, tag, msg, tr ->
            if (XLog.shouldPrintLog(priority)) {
                if (msg != null) {
                    Log.println(priority, tag, msg)
                }
                if (tr != null) {
                    Log.println(priority, tag, tr.stackTraceToString())
                }
            }
        }
        XSpi.checkAndInit(app)
        applicationCallbacks.onAttachBaseContext(app, base)
    }

    @JvmStatic
    fun onCreate(app: Application) {
        onApplicationCreated = true
        XSpi.checkAndInit(app)
        applicationCallbacks.onCreate(app)
    }

    @JvmStatic
    fun onTerminate(app: Application) {
        XSpi.checkAndInit(app)
        applicationCallbacks.onTerminate(app)
    }

    /**
     * Not cached here; every access goes through XSpi.getOrDefault.
     */
    @JvmStatic
    val applicationCallbacks: IApplicationCallback
        get() = XSpi.getOrDefault(IApplicationCallback::class.java)

    @JvmStatic
    val routers: IRouter
        get() = XSpi.getOrDefault(IRouter::class.java)

    @JvmStatic
    val activityCallbacks: IActivityCallback
        get() = XSpi.getOrDefault(IActivityCallback::class.java)

    @JvmStatic
    fun pushGame(response: RouterResponse) {
        Clog.d(response.toString())
        // The game is notified first, and routers.postAccept sees the response afterwards.
        callbackToGame(response)
        routers.postAccept(response)
    }

    private fun callbackToGame(response: RouterResponse) {
        // ret, msg and timestamp are set first, and fields from data are merged over them, so a
        // data field named ret would replace the response code.
        @Suppress("UNCHECKED_CAST") var content = mutableMapOf<String, Any?>(
            "ret" to response.ret(),
            "msg" to (response.msg() ?: response.exception()?.message),
            "timestamp" to response.timestamp(),
        )
        response.data()?.let {
            val data = JSON.toJSON(it)
            // Data must serialize to a JSON object; a list or a primitive throws SdkException.
            if (data !is JSONObject) {
                throw SdkException(
                    "except response data object, ${data::class.java.simpleName} get: " + data
                )
            }
            data
        }?.let {
            content.putAll(it)
        }
        // The volatile field is read once into a local so the null check and the call use the same
        // value.
        val gameCallback = gameCallback
            ?: throw IllegalArgumentException("GameCallback unspecified")
        var result: MutableMap<String, Any?> = linkedMapOf(
            "url" to response.request().api,
        )
        // Request params whose keys start with an underscore are echoed at the top level, for
        // example _seq=7 beside url. content is nested as a JSON string, so the game decodes it
        // twice.
        result.putAll(response.request().params.filterKeys { it.startsWith("_") })
        result["content"] = JSON.toJSONString(content)
        val any = JSON.toJSONString(result)
        gameCallback.onResult(any)
    }

    /**
     * route compares against this instance by identity to tell whether the caller supplied its own
     * callback.
     */
    private val DEFAULT_CALLBACK: (RouterResponse) -> Unit = {
        callbackToGame(it)
    }

    /**
     * Loaded once, on the first route call, from the asset path given here.
     */
    private val uiRouterMap: Map<String, RouterAttribute> by lazy {
        uiRouter(AndroidAssetsTextEmitter(Apps.getContext(), "com/dalmeto/uirouter"))
    }


    @JvmStatic
    @JvmOverloads
    fun route(
        api: String,
        params: String? = null,
        cb: (RouterResponse) -> Unit = DEFAULT_CALLBACK,
    ) {
        val builder = RouterRequest.Builder()
            .api(api)
            .json(params ?: "{}")

        // 以下为防抖处理
        uiRouterMap[api]?.let {
            it.uiRouter?.let { annotation ->
                if (it.lastTrigger + annotation.debounce > SystemClock.elapsedRealtime()) {
                    Clog.d("ignore ui route request:'${api}' in debounce ${annotation.debounce}ms")
                    // Ignored requests produce no response for the default callback, so the game
                    // hears nothing.
                    if (cb != DEFAULT_CALLBACK) {
                        cb(
                            RouterResponse.create(
                                builder.build(),
                                -1,
                                "ignore ui route request in debounce ${annotation.debounce}ms"
                            )
                        )
                    }
                    return
                }
            }
            // Updated for every listed api, even one without a uiRouter annotation.
            it.lastTrigger = SystemClock.elapsedRealtime()
        }
        Clog.d("route $api, $params")
        val paramsMap: Map<String, Any> = try {
            // A null parse result becomes an empty map.
            JSON.parseObject(params) ?: emptyMap()
        } catch (e: Throwable) {
            // Parse failures are reported with empty params, and no router is consulted.
            CallbackImpl(builder.params(emptyMap()).build(), false, cb).onFailure(e)
            return
        }
        val req = builder.params(paramsMap).build()
        val router = routers
        router.preAccept(req)
        // postAccept runs after the caller's callback for every response delivered through this
        // wrapper.
        val callback = CallbackImpl(req, false, {
            cb(it)
            router.postAccept(it)
        })
        try {
            // A router that declines the request yields ret -9 through the same wrapped callback.
            if (!router.accept(req, callback)) {
                val response = RouterResponse.Builder()
                    .ret(-9)
                    .request(req)
                    .msg("unsupported router request\n api=${req.api}\n params=${params}")
                    .build()
                callback.onResponse(response)
            }
        } catch (e: Throwable) {
            // An exception thrown by accept is reported through the same callback, so postAccept
            // still runs.
            callback.onFailure(e)
        }
    }
}
