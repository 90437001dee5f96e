/*
 * Supplies the device DOID to the Bff client as a TypeFactory, keeping it in memory in id and
 * persisting it through XPref. init starts a single background fetch, only in the main process.
 * That fetch uses a persisted value if there is one and otherwise asks DoidServer. When the fetch
 * completes, whether it succeeds or fails, it falls back to the locally generated SDK_DOID, saves
 * the result and clears the initializing flag. create never waits for that fetch: it returns the
 * stored, persisted or locally generated value at once. tryCreate returns only what is already in
 * memory.
 */
package com.dalmeto.sdk.risk.internal

import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.FixedValueFactory
import com.dalmeto.sdk.bff.TypeFactory
import com.dalmeto.sdk.doid.Doid
import com.dalmeto.sdk.risk.DoidServer
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.getDoid
import com.dalmeto.sdk.risk.util.effectiveId
import com.dalmeto.sdk.risk.util.mainProcess
import com.dalmeto.sdk.risk.util.riskScope
import com.dalmeto.sdk.util.persis.XPref
import kotlinx.coroutines.launch

/**
 * DOID 工厂
 *
 */
internal object DoidFactoryImpl : TypeFactory<String> {
    @Volatile
    internal var id: String? = null
    private var persistenceValue: String? = null

    fun init() {
        // The `or` operator evaluates both sides; init exits outside the main process or while a
        // fetch is already running.
        if (!mainProcess or doidInitializing) return
        doidInitializing = true

        riskScope.launch {
            ShumeiRcProvider.init()
            id = id ?: getPersistenceValue()
            if (id != null) {
                RcLog.d("persistence DOID=$id")
                return@launch
            }

            // The DOID request goes through a client copy whose DOID factory yields null instead
            // of this object.
            val bff =
                Bff.client.newBuilder().setDoid(TypeFactory<String> { null }).build()
                    .retrofit(baseUrl = RiskCtrl.baseUrl)
            val server = bff.create(DoidServer::class.java)
            val boxId =
                ShumeiRcProvider.deviceId?.takeIf { Regex("^B(?!null).*").matches(it) } // 过滤 BnullXXXXXXXX 这类无效值
            var out = server.getDoid(SDK_DEVICE_ID, boxId, SDK_DOID)
            // A value set in the meantime, for example by create, takes precedence over the
            // server's DOID.
            id = id ?: (out.data as Map<*, *>?)?.get("DOID") as String?
            RcLog.d("GET DOID=$id")
            DoidReport.reportRequest(SDK_DEVICE_ID, boxId, SDK_DOID, out)
        }.invokeOnCompletion {
            it?.printStackTrace()
            // This runs even when the coroutine threw, so id is always non-null afterwards.
            id = id ?: SDK_DOID
            RcLog.d("DOID=$id")
            setPersistenceValue(id)
            doidInitializing = false
            DoidReport.reportException(it)
        }
    }

    @Synchronized
    override fun create(): String {
        id = id ?: getPersistenceValue()
        if (id == null) {
            id = SDK_DOID
            RcLog.d("Local Generated DOID=$id")
            setPersistenceValue(SDK_DOID)
        }
        return requireNotNull(id)
    }

    fun tryCreate(): String? {
        return id
    }

    private fun getPersistenceValue(): String? {
        return XPref.getDoid()
    }

    private fun setPersistenceValue(value: String?) {
        persistenceValue = value
        XPref.setDoid(value)
    }

    @Volatile
    private var doidInitializing = false
    /**
     * The DOID is derived from the device ID and reported through DoidReport on first use.
     */
    private val SDK_DOID by lazy {
        with(DoidReport) { Doid.createByDevice(SDK_DEVICE_ID).reportLocalDoid() }
    }
    /**
     * Takes the first non-null effectiveId in this order: Android ID, OAID, GAID, AFID, Firebase
     * ID. If none is available, it falls back to puidFactory.create().
     */
    private val SDK_DEVICE_ID by lazy {
        RiskCtrl.androidIdFactory.effectiveId()
            ?: RiskCtrl.oaidFactory.effectiveId() ?: RiskCtrl.gaidFactory.effectiveId()
            ?: RiskCtrl.afidFactory.effectiveId()
            ?: RiskCtrl.firebaseIdFactory
                .effectiveId() ?: puidFactory.create()
    }
}
