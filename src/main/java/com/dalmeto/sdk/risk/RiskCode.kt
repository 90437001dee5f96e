package com.dalmeto.sdk.risk

/**
 * BFF 回包中要求风控处理的 code
 */
enum class RiskCode(val code: Int) {
    /** 拒绝 */
    Deny(2210),
    /** 短信验证码 */
    Message(2211),
    /** 图形验证码 */
    Figure(2212),
    /** 人脸 */
    Face(2213),
    /** 邮箱 */
    Email(2214);

    companion object {
        @JvmStatic
        fun of(code: Int): RiskCode? = values().firstOrNull { it.code == code }
    }
}
