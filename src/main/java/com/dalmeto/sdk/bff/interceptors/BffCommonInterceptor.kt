/*
 * Adds annotation-driven parameters to each Retrofit request and reports device-id usage after the
 * response. intercept reads the service method from the request's Invocation tag and gathers DOID,
 * ClientId and Lang values through parseAnnotationParams. For GET it writes them into the URL
 * query; for other methods it writes them into a rebuilt form body. It then proceeds and launches
 * the usage report on Bff.bffScope.
 */
package com.dalmeto.sdk.bff.interceptors

import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.annotations.ClientId
import com.dalmeto.sdk.bff.annotations.DOID
import com.dalmeto.sdk.bff.annotations.DoidNoReport
import com.dalmeto.sdk.bff.annotations.Lang
import kotlinx.coroutines.launch
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation
import java.lang.reflect.Method

internal class BffCommonInterceptor(
    val client: BffClient = Bff.client
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Requires a request created by Retrofit; without an Invocation tag the !! throws.
        val method = request.tag(Invocation::class.java)!!.method()
        val newRequest = request.newBuilder()
        val params = client.parseAnnotationParams(method)
        // An empty map leaves the request unchanged, so methods without these annotations pass
        // through as built.
        if (params.isNotEmpty()) {
            // 对于http get请求，在url追加query parameter
            if (request.method == "GET") {
                val urlBuilder = request.url.newBuilder()
                for ((name, value) in params) {
                    // setQueryParameter replaces an existing value: with ?lang=en in the URL and a
                    // Lang value of zh, the request carries only lang=zh.
                    urlBuilder.setQueryParameter(name, value.toString())
                }
                newRequest.url(urlBuilder.build())
            }
            // 对于http post请求，在body追加形参（post请求目前只支持encoded请求类型）
            else {
                // Any non-GET method lands here; the body is rebuilt as a form, and only fields of
                // an existing FormBody are carried over.
                val formBuilder = FormBody.Builder()
                (request.body as? FormBody)?.let { body ->
                    for (i in 0 until body.size) {
                        // Fields are copied encoded so values that are already encoded are not
                        // encoded a second time.
                        formBuilder.addEncoded(body.encodedName(i), body.encodedValue(i))
                    }
                }
                for ((name, value) in params) {
                    // add appends, so a name already present in the body appears twice.
                    formBuilder.add(name, value.toString())
                }
                newRequest.method(request.method, formBuilder.build())
            }
        }
        return chain.proceed(newRequest.build()).apply {
            // Skipped when the method or its declaring class carries DoidNoReport; the launch does
            // not delay returning the response.
            if (method.annotation<DoidNoReport>() == null) {
                // 异步执行
                Bff.bffScope.launch {
                    client.builder.doidUsage?.use(client.getDoid(), this@apply)
                }
            }
        }
    }

    /**
     * 解析方法级别注解的参数值
     */
    private fun BffClient.parseAnnotationParams(method: Method): MutableMap<String, Any> {
        // LinkedHashMap keeps the insertion order DOID, ClientId, Lang. Each entry is keyed by the
        // annotation's name and added only when its value is non-null.
        return LinkedHashMap<String, Any>()
            .apply {
                // 指定请求设备
                method.annotation<DOID>()?.run {
                    getDoid()?.let { put(name, it) }
                }
                // 指定请求客户端
                method.annotation<ClientId>()?.run {
                    builder.clientId?.let { put(name, it) }
                }
                // 指定请求语言
                method.annotation<Lang>()?.run {
                    builder.lang?.create()?.let { put(name, it) }
                }
            }
    }
}
