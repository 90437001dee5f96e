/*
 * Coordinates the ACE service for the SDK: it uses a registered AcService or a native-backed
 * default, forwards lifecycle and account calls to it, and polls it for report data that goes to
 * the DataReporter. A bit field of flags, set by onEnterGame, onLogin and onResume and cleared by
 * their counterparts, gates both polls, which fetch only while game, login and resume are all set.
 * onLogin must run before onEnterGame, because entering the game without an nid returns before
 * login and polling start. Each report carries the nid, roleId, zoneId and wssChannel last stored
 * in the volatile fields.
 */
package com.dalmeto.sdk.ac

import com.dalmeto.sdk.ac.ext.AccountType
import com.dalmeto.sdk.ac.ext.EmulatorInfo
import com.dalmeto.sdk.ac.internal.DataReporter
import com.dalmeto.sdk.ac.internal.DataReporter.AceData
import com.dalmeto.sdk.ac.internal.DataReporter.DataType
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.log.Log
import kotlin.coroutines.CoroutineContext
import kotlin.random.Random

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @description ACE 相关业务管理。
 */
object AcManager {
    /*
     * 存储 ACE 相关启用标志。
     */
    private const val FLAG_ENABLE = 1 shl 0
    /**
     * Each flag is its own bit, so set, clear and hasSet combine them freely; for example flag
     * 0b1111 lets a poll fetch, while 0b0111 (not resumed) does not.
     */
    private const val FLAG_GAME = 1 shl 1
    private const val FLAG_LOGIN = 1 shl 2
    private const val FLAG_RESUME = 1 shl 3

    @Volatile
    private var roleId: String? = null

    @Volatile
    private var zoneId: String? = null

    @Volatile
    private var wssChannel: String? = null

    @Volatile
    private var nid: String? = null

    @Volatile
    private var flag = FLAG_ENABLE

    /**
     * Holds the job started by the first pollReportData1 call; while it is non-null, later calls
     * return without starting another loop.
     */
    private var data1Job: Job? = null

    private var data4Job: Job? = null

    /**
     * Replaced with a new random value on every game entry and passed by the data4 poll to
     * getReportData4.
     */
    private var token = nextToken()

    private val reporterDelegate by lazy {
        DataReporter()
    }

    /**
     * Reading this lazy value in login calls startSecScan on the service at most once per process;
     * later logins reuse the stored string.
     */
    private val startSecScan: String by lazy {
        service.startSecScan()
    }

    private val internalService: AcService by lazy {
        AceServiceImpl()
    }

    internal val reporter: DataReporter
        get() = reporterDelegate

    @JvmStatic
    val serviceOrNull: AcService?
        get() = XServiceManager.getServiceOrNull(AcService::class.java)

    /**
     * 上报 data1.
     */
    @JvmStatic
    fun pollReportData1() {
        if (data1Job != null) {
            // 已开启
            return
        }
        data1Job = pollReportData1Internal()
    }

    /**
     * 上报 data2.
     */
    @JvmStatic
    fun reportData2() {
        AcScope.launch {
            val bytes = service.getReportData2() ?: return@launch
            val len = bytes.size
            // Only payloads of 1 to 128 bytes are posted; a null, empty or larger array is dropped
            // silently.
            if (len !in 1..0x80) {
                return@launch
            }
            reporter.post(aceData(DataType.DATA2, bytes))
        }
    }

    /**
     * 上报 data4.
     */
    @JvmStatic
    fun pollReportData4() {
        if (data4Job != null) {
            // 已开启
            return
        }
        data4Job = pollReportData4Internal()
    }

    /**
     * 模拟器检测
     */
    @JvmStatic
    fun emulateInfo(): EmulatorInfo? {
        service.emulateInfo()?.let {
            // Group 1 holds the digits and group 2 is optional, so "retval=0" yields
            // EmulatorInfo(false, null); text that does not match returns null.
            val pattern = "retval=(\\d+)(?:\\|emulator_name=(.*))?".toRegex()
            val result = pattern.find(it)
            if (result != null) {
                val retval = result.groups[1]!!.value
                val emulatorName = result.groups[2]?.value
                return EmulatorInfo(retval == "1", emulatorName)
            }
        }
        return null
    }

    @JvmStatic
    private fun pollReportData1Internal(): Job = AcScope.launch {
        // Each pass fetches only while resumed, logged in and in game, skips payloads outside 1 to
        // 1023 bytes, then waits a random 2 to 3 seconds and launches the next pass as a new
        // coroutine.
        val shouldFetch = hasSet(flag, FLAG_RESUME, FLAG_LOGIN, FLAG_GAME)
        if (shouldFetch) {
            val bytes = service.getReportData1()
            if (bytes != null && bytes.size in 1..0x3FF) {
                reporter.post(aceData(DataType.DATA1, bytes))
            }
        }

        delay(Random.nextLong(2000, 3000))
        pollReportData1Internal()
    }

    private fun pollReportData4Internal(): Job = AcScope.launch {
        val shouldFetch = hasSet(flag, FLAG_RESUME, FLAG_LOGIN, FLAG_GAME)
        if (shouldFetch) {
            val scanInfo = service.getReportData4(token)
            // A result with status 1 is posted and ends the loop; any other status, a null result
            // or unmet flags leads to a retry after 1 to 2 seconds.
            if (scanInfo != null && scanInfo.status == 1) {
                reporter.post(aceData(DataType.DATA4, scanInfo.data))
                return@launch
            }
        }

        delay(Random.nextLong(1000, 2000))
        pollReportData4Internal()
    }

    @JvmStatic
    val service: AcService by lazy {
        serviceOrNull ?: internalService
    }

    @PublishedApi
    internal fun d(msg: String) {
        Log.d("${Log.TAG}-ACE", msg)
    }

    private fun aceData(type: DataType, data: ByteArray) =
        AceData(type, nid, roleId, zoneId, wssChannel, data)

    @PublishedApi
    internal fun onEnterGame(params: Map<String, Any?>) {
        token = nextToken()
        flag = set(flag, FLAG_GAME)
        // toString on a missing key stores the text "null" rather than a null reference.
        roleId = params["roleId"].toString()
        zoneId = params["zoneId"].toString()
        // Without a stored nid the method returns here, with the new token and game flag already
        // set, and starts neither login nor polling.
        login(AccountType.OTHERS, nid ?: return)
        // 开启轮询
        pollReportData1()
        pollReportData4()
    }

    @PublishedApi
    internal fun onExitGame() {
        flag = clear(flag, FLAG_GAME)
    }

    @PublishedApi
    internal fun onLogin(data: Map<String, Any?>) {
        reporter.openConnection()
        // A missing key becomes the text "null", which still passes the nid check in onEnterGame.
        nid = data["nid"].toString()
        flag = set(flag, FLAG_LOGIN)
    }

    @PublishedApi
    internal fun onLogout() {
        reporter.closeConnection()
        flag = clear(flag, FLAG_LOGIN)
    }

    @JvmStatic
    fun init(gameId: Int, gameKey: String) {
        service.enableGameReport()
        service.init(gameId, gameKey)
        service.userAgreedPS()
    }

    @JvmStatic
    fun login(accountType: AccountType, openId: String) {
        service.login(accountType, openId)
        service.allowAPKCollect()
        startSecScan
    }

    @JvmStatic
    fun onPause() {
        service.onAppPause()
        flag = clear(flag, FLAG_RESUME)
    }

    @JvmStatic
    fun onResume() {
        service.onAppResume()
        flag = set(flag, FLAG_RESUME)
    }

    private fun nextToken() = Random.nextInt()

    private fun set(flag: Int, bit: Int) = flag or bit
    private fun clear(flag: Int, bit: Int) = flag and bit.inv()

    // 所有给定标志都已设置时返回 true
    private fun hasSet(flag: Int, vararg flags: Int) = flags.all { (flag and it) != 0 }

    object AcScope : CoroutineScope {
        /**
         * Each read builds a fresh context on the IO dispatcher with no Job, so the scope has
         * nothing through which to cancel the coroutines launched in it.
         */
        override val coroutineContext: CoroutineContext
            get() = CoroutineName("ACE") + Dispatchers.IO
    }
}
