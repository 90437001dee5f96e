/*
 * Runs a native traceroute and builds its result from native callbacks. traceRoute stores the
 * callback, clears the text buffer and calls execute. While execute runs, the native code calls
 * on_header, on_ttl, on_route, on_delay and appendResult. These fill the shared fields and the
 * per-hop map and forward each event to the callbacks. After execute returns, the code and
 * collected state become a TraceRouteResult.
 */
package com.beltador.trace

object TraceRoute {

    init {
        System.loadLibrary("trace")
    }

    @Volatile
    private var result: StringBuilder = StringBuilder()

    @Volatile
    private var ttl: Int = -1

    @Volatile
    private var hostIp: String? = null

    @Volatile
    private var host: String? = null

    @Volatile
    private var hops: Int = 0

    @Volatile
    private var bytes: Int = 0

    @Volatile
    private var nativeTraceCallback: NativeTraceCallback? = null

    @Volatile
    private var callback: TraceRouteCallback? = null

    private val map = mutableMapOf<Int, ArrayList<String>>()

    @JvmOverloads
    @JvmStatic
    @Synchronized
    fun traceRoute(hostname: String, callback: TraceRouteCallback? = null): TraceRouteResult {
        // Builds an argument vector with "traceroute" as its first element, like a command line.
        return traceRoute(arrayOf("traceroute", hostname), callback)
    }

    @JvmOverloads
    @JvmStatic
    @Synchronized
    fun traceRoute(args: Array<String>, callback: TraceRouteCallback? = null): TraceRouteResult {
        this.callback = callback
        nativeTraceCallback = callback
        // Only the text buffer is reset here; map is cleared when on_header arrives.
        clearResult()
        val code: Int = execute(args)
        var result: String = this.result.toString()
        // Any nonzero exit code replaces the collected text with a fixed failure message.
        if (code != 0) {
            result = "execute traceroute failed."
            callback?.onFailed(code, result)
        } else {
            callback?.onSuccess(code, result)
        }
        callback?.onFinished(code, result)
        // Copies the map so the result keeps its hop order and does not change when a later run
        // clears it.
        val routeMap = LinkedHashMap(map)
        return TraceRouteResult(code, result, routeMap, ttl, host, hostIp, hops, bytes)
    }

    @JvmStatic
    private fun on_header(host: String, hostIp: String, hops: Int, bytes: Int) {
        this.host = host
        this.hostIp = hostIp
        this.hops = hops
        this.bytes = bytes
        map.clear()
        nativeTraceCallback?.onHeader(host, hostIp, hops, bytes)
    }

    @JvmStatic
    private fun on_delay(delay: Double) {
        nativeTraceCallback?.onDelay(delay)
    }

    @JvmStatic
    private fun on_route(name: String, address: String, ttl: Int, first: Boolean) {
        // Addresses are kept only for TTLs that on_ttl has already registered; others are ignored.
        map[ttl]?.add(address)
        nativeTraceCallback?.onRoute(name, address)
        nativeTraceCallback?.onRoute(ttl, name, address, first)
    }

    @JvmStatic
    private fun on_ttl(value: Int) {
        ttl = value
        // Creating the list only when absent keeps earlier addresses if the same TTL is reported
        // again.
        if (map[ttl] == null) {
            map[ttl] = arrayListOf()
        }
        nativeTraceCallback?.onCurrentHop(ttl)
    }

    @JvmStatic
    private fun appendResult(text: String) {
        result.append(text)
        callback?.onUpdate(text)
    }

    @JvmStatic
    private fun clearResult() {
        result.clear()
    }

    @Synchronized
    external fun execute(args: Array<String>): Int
}
