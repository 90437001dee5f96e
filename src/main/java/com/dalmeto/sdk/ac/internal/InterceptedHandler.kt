/*
 * Wraps an interface in a dynamic proxy that either drops each call or forwards it to an instance
 * built on demand. Each call checks the prediction first: true logs and returns null, otherwise
 * the creator supplies the target.
 */
package com.dalmeto.sdk.ac.internal

import com.dalmeto.sdk.ac.AcManager
import com.dalmeto.sdk.core.proxy.ObjectHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy

class InterceptedHandler(
    private val interceptPrediction: () -> Boolean,
    private val creator: () -> Any?) : ObjectHandler() {

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun actualInvoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
        // Checked on every call, so interception can change between calls.
        if (interceptPrediction.invoke()) {
            AcManager.d("nothing done for: ${method}")
            return null
        }

        // Static methods are run directly; the call still goes on to the created instance.
        if (Modifier.isStatic(method.modifiers)) {
            method.invoke(null, *(args ?: emptyArray()))
        }
        // A null instance makes the call return null, and the creator runs again on each forwarded
        // call.
        val instance = creator.invoke() ?: return null
        return method.invoke(
            instance,
            *(args ?: emptyArray())
        )
    }

    companion object {
        /**
         * T must be an interface, since Proxy implements only interfaces.
         */
        inline fun <reified T> proxy(noinline prediction: () -> Boolean, noinline creator: () -> Any?): T {
            val result = Proxy.newProxyInstance(
                javaClass.classLoader,
                arrayOf(T::class.java),
                InterceptedHandler(prediction, creator)
            )
            return result as T
        }
    }
}
