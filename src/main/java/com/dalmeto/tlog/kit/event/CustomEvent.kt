package com.dalmeto.tlog.kit.event

import com.alibaba.fastjson.JSON
import com.dalmeto.ad.analytics.common.api.PaperAdAnalytics
import com.dalmeto.bfflogin.api.bean.BaseResult
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.bfflogin.util.toResult
import com.dalmeto.sdk.bff.Result

/**
 * The custom login event (table SDKRouterEventCustom) of the paper login UI, handed to the ad
 * analytics as "login". EventStatus is "1" for a new account, "2" for a login and "-1" for a
 * failure, whose code goes in eventValue6; eventValue7 names the step (login, fastLogin, bind).
 */
class CustomEvent private constructor(result: Result<LoginResult>, accountType: Int, step: String) {
    private val eventStatus: String = if (!result.success) "-1" else if (result.data?.isNew == 1) "1" else "2"
    private val eventType: Int = accountType
    var eventValue: Int = 0
    private val vopenId: String? = result.data?.nid
    private val token: String? = result.data?.token
    private val eventValue6: String? = if (result.success) null else result.code.toString()
    private val eventValue7: String = step

    private fun report() {
        val data = mutableMapOf<String, Any?>(
            "eventStatus" to eventStatus,
            "EventType" to eventType,
            "EventValue" to eventValue,
            "eventValue7" to eventValue7,
        )
        vopenId?.let { data["vopenId"] = it }
        token?.let { data["token"] = it }
        eventValue6?.let { data["eventValue6"] = it }
        PaperAdAnalytics.getInstance().track(8, "login", JSON.toJSONString(data))
    }

    companion object {
        /** [block] sets what only the caller knows (EventValue: the login form) before the report. */
        @JvmStatic
        fun login(result: BaseResult<LoginResult>, accountType: Int, block: (CustomEvent) -> Unit) {
            CustomEvent(result.toResult(), accountType, "login").apply(block).report()
        }

        @JvmStatic
        fun fastLogin(accountType: Int, result: Result<LoginResult>) {
            CustomEvent(result, accountType, "fastLogin").report()
        }

        @JvmStatic
        fun bind(result: Result<LoginResult>, accountType: Int) {
            CustomEvent(result, accountType, "bind").report()
        }
    }
}
