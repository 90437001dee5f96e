package com.dalmeto.sdk.risk.handler.face

import com.dalmeto.sdk.bff.Result

sealed interface VendorVery {

    /**
     * Cancel and Closed share code -2, so callers must tell them apart by type, not by getCode().
     */
    object Cancel : ReadOnlyResult(-2)
    object Closed : ReadOnlyResult(-2)

    /**
     * 完成
     * @property ret Int 返回值
     * @property msg String? 返回消息
     */
    class Finish(ret: Int, msg: String?) : ReadOnlyResult(ret, msg)

    /**
     * 返回结果
     * @property ret Int 返回值
     * @property msg String? 返回消息
     */
    class Information(ret: Int, msg: String?) : ReadOnlyResult(ret, msg)

    /**
     * 返回结果
     * @property ret Int 返回值
     * @property msg String? 返回消息
     */
    open class ReadOnlyResult(private val ret: Int, private val msg: String? = null) : Result<Map<String, Any>>(),
        VendorVery {
        /**
         * Code and message are fixed at construction; the setters below never change them.
         */
        override var info: String?
            get() = msg
            set(info) {
                // read-only: ignored
            }

        override var code: Int
            get() = ret
            set(code) {
                // read-only: ignored
            }
    }
}
