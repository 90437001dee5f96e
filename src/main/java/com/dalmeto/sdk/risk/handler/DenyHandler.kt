/*
 * Handles a deny code by running denyHandle on Dispatchers.Main and returning its result.
 * RcHandleUtil sets dispatcher before handle is called.
 */
package com.dalmeto.sdk.risk.handler

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.RcHandler
import com.dalmeto.sdk.risk.RiskEventDispatcher
import com.dalmeto.sdk.risk.RiskEventDispatcherHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 风控拒绝: 显示拒绝弹框, 关闭后返回 CHECK_CANCEL
 */
internal class DenyHandler : RcHandler, RiskEventDispatcherHolder {
    override var dispatcher: RiskEventDispatcher? = null

    override suspend fun handle(result: Result<Map<String, Any>>): Result<Map<String, Any>> =
        withContext(Dispatchers.Main) { denyHandle(result) }
}
