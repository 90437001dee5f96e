/*
 * Relative last-login labels produced by toString. Day caps the shown count at 3, so a value of 10
 * still prints as 3 days ago.
 */
package com.beltador.pcsdktp.history

import kotlin.math.min

internal sealed class LoginTime {
    class Day(var value: Long) : LoginTime() {
        override fun toString(): String {
            return "上次登录 ${min(value, 3)}天前"
        }
    }

    class Hour(var value: Long) : LoginTime() {
        override fun toString(): String {
            return "上次登录 ${value}小时前"
        }
    }

    class Min(var value: Long) : LoginTime() {
        override fun toString(): String {
            return "上次登录 ${value}分钟前"
        }
    }

    object Now : LoginTime() {
        override fun toString(): String {
            return "上次登录 刚刚"
        }
    }
}
