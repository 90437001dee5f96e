package com.dalmeto.sdk.ac

import com.dalmeto.sdk.ac.ext.AcCmd
import com.dalmeto.sdk.ac.ext.AcScanInfo
import com.dalmeto.sdk.ac.ext.AccountType
import com.dalmeto.sdk.core.service.XService

/**
 * 反作弊 (ACE) 服务. The switches and queries without a native entry of their own go through [ioctl].
 */
interface AcService : XService {
    fun init(gameId: Int, gameKey: String)

    fun login(accountType: AccountType, openId: String)

    fun onAppPause()

    fun onAppResume()

    fun getReportData1(): ByteArray?

    fun getReportData2(): ByteArray?

    fun getReportData4(token: Int): AcScanInfo?

    fun ioctl(cmd: AcCmd, parameter: String): ByteArray?

    fun enableGameReport() {
        ioctl(AcCmd.ENABLE_GAME_REPORT, "")
    }

    fun userAgreedPS() {
        ioctl(AcCmd.USER_AGREED_PS, "")
    }

    fun allowAPKCollect() {
        ioctl(AcCmd.ALLOW_APK_COLLECT, "")
    }

    /** 开始安全扫描, 返回 ACE 的回复 */
    fun startSecScan(): String = ioctl(AcCmd.START_SEC_SCAN, "")?.toString(Charsets.UTF_8).orEmpty()

    /** 模拟器检测: "retval=0" 或 "retval=1|emulator_name=X", 无结果时 null */
    fun emulateInfo(): String? = ioctl(AcCmd.EMULATOR_INFO, "")?.toString(Charsets.UTF_8)
}
