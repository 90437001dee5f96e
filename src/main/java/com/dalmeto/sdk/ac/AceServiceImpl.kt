/*
 * Implements AcService by loading two native libraries when an instance is created and forwarding
 * each call to a matching external function. Account types and commands cross as their integer
 * type and cmd values, and report data comes back as nullable byte arrays or an AcScanInfo built
 * on the native side.
 */
package com.dalmeto.sdk.ac

import com.dalmeto.sdk.ac.ext.AcCmd
import com.dalmeto.sdk.ac.ext.AcScanInfo
import com.dalmeto.sdk.ac.ext.AccountType

class AceServiceImpl : AcService {

    /**
     * Both libraries load in the constructor, so a failed load throws UnsatisfiedLinkError from
     * AceServiceImpl(). That means the first read of AcManager.service also throws when no other
     * service is registered.
     */
    init {
        System.loadLibrary("tersafe2")
        System.loadLibrary("pppc_ace")
    }

    override fun init(gameId: Int, gameKey: String) = native_init(gameId, gameKey)

    override fun login(accountType: AccountType, openId: String) =
        native_set_userinfo(accountType.type, openId)

    override fun onAppPause() = native_pause()

    override fun onAppResume() = native_resume()

    override fun getReportData1() = native_get_report_data()

    override fun getReportData2() = native_get_report_data2()

    override fun getReportData4(token: Int) = native_get_report_data4(token)

    /**
     * The command is reduced to its cmd integer, and the native result comes back unchanged as a
     * nullable byte array.
     */
    override fun ioctl(cmd: AcCmd, parameter: String) = native_ioctl(cmd.cmd, parameter)

    private external fun native_init(gameId: Int, gameKey: String)

    private external fun native_set_userinfo(accountType: Int, openId: String)

    private external fun native_pause()

    private external fun native_resume()

    private external fun native_get_report_data(): ByteArray?

    private external fun native_get_report_data2(): ByteArray?

    private external fun native_get_report_data4(token: Int): AcScanInfo?

    private external fun native_ioctl(request: Int, param: String): ByteArray?

    private fun createScanInfo(status: Int, data: ByteArray) = AcScanInfo(status, data)

}
