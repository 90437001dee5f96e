/*
 * Connects RiskCtrl to this library. riskCtrlConfiguration installs factories that supply device
 * ids and the oversea flag on request, and initRiskHandleTlogReport forwards each risk event to
 * TLog as a RiskActionEvent.
 */
package com.beltador.gamelib.utils.risk

import com.dalmeto.compat.tlog.TLogCompat
import com.dalmeto.sdk.bff.TypeFactory
import com.dalmeto.sdk.device.info.api.DeviceManager
import com.dalmeto.sdk.device.info.api.provider.IdType
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.RiskEventListener
import com.dalmeto.sdk.util.persis.XConfig

/**
 * 风控 (com.dalmeto.sdk.risk) 取游戏库的设备 id 与海外标志
 */
fun riskCtrlConfiguration() {
    // Each factory queries DeviceManager when RiskCtrl calls it, not when it is installed, so ids
    // that become available after this call are still seen.
    RiskCtrl.gaidFactory = TypeFactory { idOf(IdType.GAID) }
    RiskCtrl.afidFactory = TypeFactory { idOf(IdType.APPSFLYER_ID) }
    RiskCtrl.firebaseIdFactory = TypeFactory { idOf(IdType.FIREBASE_ID) }
    RiskCtrl.isOversea = TypeFactory { XConfig.oversea }
}

/**
 * Reads the device id of the given type as a nullable String.
 */
private fun idOf(type: IdType): String? = DeviceManager.getDeviceInfo().getIdByType<String>(type)

/**
 * One listener for the process: RiskCtrl keeps a set, so calling init again adds nothing.
 */
private val riskHandleReport = RiskEventListener { code, id, name, extra ->
    TLogCompat.newBuilder("RiskActionEvent")
        .setParameter("eventName", name)
        .setParameter("extra", extra)
        .setParameter("riskCode", code)
        .setParameter("riskid", id)
        .setParameter("source", "risk")
        .cache(true)
        .create()
        .reportTLog()
}

/**
 * 风控弹框事件上报 TLog (RiskActionEvent)
 */
fun initRiskHandleTlogReport() {
    RiskCtrl.addRiskEventListener(riskHandleReport)
}
