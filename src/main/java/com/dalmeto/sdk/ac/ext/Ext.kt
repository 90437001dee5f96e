package com.dalmeto.sdk.ac.ext

/** ACE ioctl 命令 */
enum class AcCmd(val cmd: Int) {
    ENABLE_GAME_REPORT(1),
    USER_AGREED_PS(2),
    ALLOW_APK_COLLECT(3),
    START_SEC_SCAN(4),
    EMULATOR_INFO(5)
}

/** ACE 帐号类型 */
enum class AccountType(val type: Int) {
    OTHERS(99)
}

/** data4 扫描结果: status 1 = 扫描完成, data 为上报内容 */
class AcScanInfo(val status: Int, val data: ByteArray)

/** 模拟器检测结果 */
data class EmulatorInfo(val isEmulator: Boolean, val name: String?)
