/*
 * Unchecked exception raised by the deserializers when a JSON value fails validation.
 */
package com.dalmeto.bfflogin.uiconfig.adapter

/**
 * @describe : JSON反序列检查失败异常，继承自RuntimeException，不需捕捉
 */
internal class JsonCheckException : RuntimeException {

    constructor() : super()
    constructor(message: String?) : super(message)
    /**
     * Builds the message with String.format, so args fill the %s slots in order.
     */
    constructor(format: String, vararg args: Any?) : super(String.format(format, *args))
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)
}
