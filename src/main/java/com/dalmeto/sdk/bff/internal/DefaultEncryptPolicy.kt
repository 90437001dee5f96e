/*
 * Decides per Retrofit call whether the request is encrypted. It encrypts unless the invoked
 * method, or its declaring class, carries ClearText, and any reflection error also means encrypt.
 */
package com.dalmeto.sdk.bff.internal

import com.dalmeto.sdk.bff.EncryptPolicy
import com.dalmeto.sdk.bff.annotations.ClearText
import okhttp3.Request
import retrofit2.Invocation

internal object DefaultEncryptPolicy : EncryptPolicy {

    override fun encrypt(request: Request): Boolean {
        // Without an Invocation tag the method is null, so the check below is null == null and the
        // request is encrypted.
        val method = request.tag(Invocation::class.java)?.method()
        return try {
            (method?.getAnnotation(ClearText::class.java)
                    ?: method?.declaringClass?.getAnnotation(ClearText::class.java)) == null
        } catch (e: Exception) {
            true
        }
    }
}
