package com.dalmeto.sdk.router.compat

/**
 * On a `public static void m(RouterRequest, Callback)` of a [RouterAdapterImplXSDK]: the api it takes.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class XRouter(val value: String)
