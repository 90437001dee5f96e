/*
 * Declares the channel that ACE reports go through: open and close it, and post an AceData that
 * holds its type, account, role, zone and channel ids, and raw bytes.
 */
package com.dalmeto.sdk.ac.internal

/**
 * Lets callers write AceData without the DataReporter prefix.
 */
typealias AceData = DataReporter.AceData

/**
 * ACE 数据上报通道
 */
interface DataReporter {
    fun openConnection()

    fun closeConnection()

    fun post(data: AceData)

    enum class DataType(val value: String) {
        DATA1("data1"),
        DATA2("data2"),
        DATA4("data4")
    }

    class AceData(
        val type: DataType,
        val openid: String?,
        val roleid: String?,
        val zoneid: String?,
        val channel: String?,
        val data: ByteArray
    )

    companion object {
        /** The reporter in use: the long connection (wss). */
        operator fun invoke(): DataReporter = WssDataReporter
    }
}
