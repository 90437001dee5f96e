package com.beltador.pcsdktp.history

/**
 * 数据库版本升级
 */
interface AccountUpgrade {

    /**
     * 当前升级的版本号
     */
    val version: Int

    /**
     * 开始升级，返回升级后的版本号
     */
    fun migrate(): Int
}
