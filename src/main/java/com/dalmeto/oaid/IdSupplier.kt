package com.dalmeto.oaid

import android.content.Context

/**
 * Every member has a default, so an implementation overrides only what it supports. The defaults
 * mean unsupported, no ids and not limited.
 */
interface IdSupplier {

    /**
     * 是否支持OAID
     *
     * true - 支持OAID <br></br>
     * false - 不支持OAID <br></br>
     */
    val isSupported: Boolean
        get() = false

    /**
     * 获取 OAID
     *
     * @return OAID 如果失败，返回 null
     */
    val OAID: String?
        get() = null

    /**
     * 获取 VAID
     *
     * @return VAID 如果失败，返回 null
     */
    val VAID: String?
        get() = null

    /**
     * 获取 AAID
     *
     * @return AAID 如果失败，返回 null
     */
    val AAID: String?
        get() = null

    /**
     * 返回 true，则表示设置了限制跟踪广告，可能无法获取或获取的值无效
     *
     * @return true-设置了限制跟踪广告开关
     */
    val isLimited: Boolean
        get() = false

    /**
     * 是否支持请求OAID权限
     *
     * @return true-支持申请OAID权限
     */
    val isSupportRequestOAIDPermission: Boolean
        get() = false

    /**
     * Does nothing by default, so the listener is never called unless this is overridden.
     */
    fun requestOAIDPermission(appContext: Context, listener: IPermissionCallback) {}

    /**
     * 不再使用时可调用，以便尽早释放sdk资源
     */
    fun shutDown() {}

    /**
     * 不支持时使用的默认实现, 所有值均为默认值
     */
    companion object Default : IdSupplier
}
