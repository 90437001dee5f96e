/*
 * Holds one risk-control event record that fastjson writes out under the names given in each
 * JSONField annotation. The app id, device id and a monotonic creation time are captured when the
 * object is built. The `when` field is left out of both fastjson and Java serialization.
 * actionType starts as the risk-action type, and pageName turns the risk code into a page label.
 */
package com.dalmeto.sdk.adapter.bff.internal

import android.os.SystemClock
import com.alibaba.fastjson.annotation.JSONField
import com.beltador.gamelib.utils.tlog.provider.BffAppIdProvider
import com.beltador.gamelib.utils.tlog.provider.DoidProvider
import com.dalmeto.sdk.risk.RiskCode

class RcHandleData {
    @JSONField(name = "eventName")
    var eventName: String? = null

    @JSONField(name = "eventResult")
    var eventResult: String? = null

    @JSONField(name = "extra")
    var extra: String? = null

    @JSONField(name = "riskCode")
    var riskCode: Int? = null

    @JSONField(name = "riskresult")
    var riskResult: Int = 0

    @JSONField(name = "riskid")
    var riskid: String? = null

    @JSONField(name = "riskrouter")
    var riskrouter: String? = null

    @JSONField(name = "actionType")
    var actionType: Int = TYPE_RISK

    @JSONField(name = "appid")
    var appid: String? = BffAppIdProvider.getId()

    @JSONField(name = "doid")
    var doid: String? = DoidProvider.getId()

    @JSONField(name = "source")
    var source: String = "risk"

    @Transient
    @JSONField(serialize = false)
    var `when`: Long = SystemClock.elapsedRealtime()

    /**
     * Stays -1 unless a caller sets the page time, and is written out as timeOnPages.
     */
    @JSONField(name = "timeOnPages")
    var duration: Long = -1L

    /**
     * For example, riskCode 2210 gives loginoutpage, 1 mapped to Face gives facepage, and a null
     * or unmapped code gives unknown.
     */
    val pageName: String
        get() = if (riskCode == 2210) {
            // 2210 对应登出页
            "loginoutpage"
        } else {
            riskCode?.let {
                when (RiskCode.of(it)) {
                    RiskCode.Message -> "codepage"
                    RiskCode.Figure -> "machinepage"
                    RiskCode.Face -> "facepage"
                    RiskCode.Email -> "emailpage"
                    else -> "unknown"
                }
            } ?: "unknown"
        }

    /**
     * These are the allowed values for actionType.
     */
    companion object {

        /**
         * 用户行为
         */
        const val TYPE_CLICK = 1

        /**
         * 页面时长曝光
         */
        const val TYPE_APPEAR = 2

        /**
         * 页面时长进入
         */
        const val TYPE_ENTER = 3

        /**
         * 页面时长退出
         */
        const val TYPE_EXIT = 4

        /**
         * 风控行为
         */
        const val TYPE_RISK = 5
    }
}
