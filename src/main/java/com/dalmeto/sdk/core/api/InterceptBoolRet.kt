package com.dalmeto.sdk.core.api

/**
 * On a method of an SPI interface: the first implementation returning [value] ends the call chain.
 * [msg] is appended to the log line of that call.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class InterceptBoolRet(val value: Boolean, val msg: String = "")
