/*
 * Rewrites an outgoing OkHttp request into signed form. Query and form-body parameters are
 * gathered together with DOID and builder-supplied values. Public parameters such as app id and
 * timestamp go into a sorted map, and a HMAC-MD5 sign is computed over them. Encrypted requests
 * carry the business values as an encrypted JSON data field, while clear-text ones merge them into
 * the signed set. The result is rebuilt as a GET query or a POST form and tagged with the Encrypt
 * instance and the client.
 */
package com.dalmeto.sdk.bff.internal

import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.BffLog
import com.dalmeto.sdk.bff.Digest
import com.dalmeto.sdk.bff.Encrypt
import com.dalmeto.sdk.bff.interceptors.getDoid
import com.dalmeto.sdk.bff.joinKeyString
import com.dalmeto.sdk.bff.newEncrypt
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okio.Buffer
import org.json.JSONObject

/**
 * Processing parameters before request
 */
internal class EncryptRequest(val client: BffClient = Bff.client) {

    private val builder: BffClient.Builder
        get() = client.builder

    /**
     * collect data part params
     */
    private fun collectDataParams(request: Request): MutableMap<String, String?> {
        val dataParams = mutableMapOf<String, String?>()

        val url = request.url
        url.queryParameterNames.forEach {
            dataParams[it] = url.queryParameter(it)
        }

        // The body is parsed as if it were a URL query string, so only form-encoded bodies yield
        // parameters; body keys overwrite same-named query keys, and for repeated keys only the
        // first value is kept.
        request.body?.let { body ->
            val buffer = Buffer()
            body.writeTo(buffer)
            "http://localhost?${buffer.readUtf8()}".toHttpUrl().let { url ->
                url.queryParameterNames.forEach {
                    dataParams[it] = url.queryParameter(it)
                }
            }
        }

        return dataParams
    }

    fun newRequest(request: Request): Request {

        // Each required builder value that is missing throws IllegalArgumentException before the
        // request is touched.
        val aesKey = builder.aesKey ?: throw IllegalArgumentException("bff aesKey unspecified")
        val appId = builder.appId ?: throw IllegalArgumentException("bff appId unspecified")
        val clientId = builder.clientId ?: throw IllegalArgumentException("bff clientId unspecified")
        @Suppress("DEPRECATION") val signType = builder.signType ?: throw IllegalArgumentException("bff signType unspecified")
        @Suppress("DEPRECATION") val appKey = builder.appKey ?: throw IllegalArgumentException("bff appKey unspecified")
        // Seconds, not millis; the same value feeds the sign, the encryption parameters and the
        // key, so all three agree.
        val timestamp = System.currentTimeMillis() / 1000

        val lang = builder.lang

        // Sorted by key, so the sign string is always in the order app_id, client_id, clientid,
        // lang, sign_type, timestamp.
        val publicParams = sortedMapOf<String, Any?>(Pair("app_id", appId), Pair("sign_type", signType), Pair("timestamp", timestamp), Pair("clientid", clientId), Pair("client_id", clientId))
        lang?.create()?.let { publicParams["lang"] = it }

        // Insertion-ordered, and later puts win: DOID, then type factories, then values taken from
        // the request itself.
        val requestParams = linkedMapOf<String, Any?>()

        client.getDoid()?.let {
            requestParams["DOID"] = it
        }

        builder.typeFactoryMap.forEach { (s, typeFactory) ->
            typeFactory.create()?.let { v ->
                requestParams[s] = v
            }
        }

        requestParams.putAll(collectDataParams(request))
        // Null values are dropped, and so is any key that clashes with a public parameter, so a
        // request cannot override app_id, timestamp and the like.
        val requestData = requestParams.filter { it.value != null && !publicParams.containsKey(it.key) }

        val needEncrypt = builder.encryptPolicy.encrypt(request)

        // Clear text: business values join the sorted map and are covered by the sign.
        if (!needEncrypt) {
            publicParams.putAll(requestData)
        }

        // Example: "app_id=A&client_id=C&clientid=C&sign_type=S&timestamp=T" is hashed with
        // appKey. When encrypting, the sign is taken before data is added, so data is not covered
        // by it.
        publicParams["sign"] = publicParams.entries.joinToString("&") { "${it.key}=${it.value}" }.also {
            BffLog.d(it)
        }.let {
            Digest.run { it.hmacMd5(appKey) }
        }

        // The cipher key is the MD5 of encryptParams joined with aesKey, appId and timestamp.
        val encryptParams = Bff.encryptParams(aesKey, appId, timestamp)
        val key = encryptParams.joinKeyString(aesKey, appId, timestamp).let {
            Digest.run { it.md5() }
        }

        val encryption = encryptParams.newEncrypt(key)
        if (needEncrypt) {
            // requestData becomes one JSON object, which is encrypted into a single data field.
            publicParams["data"] = JSONObject(requestData).toString().also {
                BffLog.d(it)
            }.let { encryption.encrypt(it) }
        }

        val builtRequest = request.run {
            val newUrl = url.newBuilder()
                    .let { query ->
                        url.queryParameterNames.forEach {
                            // Every original query parameter is removed because its value now
                            // lives in publicParams.
                            query.removeAllQueryParameters(it)
                        }
                        query.build()
                    }
            val requestBuilder = newBuilder().url(newUrl)
            // Only GET keeps its method; any other method is sent as POST with a new form body
            // that replaces the original body.
            if ("GET" == request.method) {
                requestBuilder.url(publicParams.entries.fold(newUrl.newBuilder()) { httpUrl, (k, v) ->
                    httpUrl.setQueryParameter(k, v.toString())
                }.build())
            } else {
                val body = publicParams.entries.fold(FormBody.Builder()) { formBuilder, (k, v) ->
                    formBuilder.add(k, v.toString())
                }.build()
                requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8").post(body)
            }
            // The Encrypt instance travels with the request so later stages can reach the same
            // key.
            requestBuilder.tag(Encrypt::class.java, encryption)
                    .tag(BffClient::class.java, client)
                    .build()
        }

        return builtRequest
    }

    companion object {

        private val requestCounter = AtomicInteger()

        /**
         * process a request
         */
        fun newRequest(request: Request, client: BffClient = Bff.client) = EncryptRequest(client).newRequest(request)
    }
}
