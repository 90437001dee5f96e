/*
 * Extension helpers on a nullable LoginResult that give the display name and avatar kept in login
 * history. A caller-supplied name always wins, and after it comes a non-empty detail user name.
 */
package com.beltador.pcsdktp.history

import com.google.gson.reflect.TypeToken
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.gson

/**
 * 获取游戏自定义用户名
 * @param userName 游戏内部传入的用户名
 */
fun LoginResult?.getUserName(userName: String? = null): String? = userName
    ?: if (this == null) {
        null
    } else if (!detail?.userName.isNullOrEmpty()) {
        detail?.userName
    } else {
        val extra = this.extra
        // An extra that is not a string is serialized first, so both forms go through the same map
        // parse. A parse failure is logged and gives a null name.
        val json = if (extra is String) extra else gson.toJson(extra)
        val map: Map<String, Any?>? = try {
            gson.fromJson(json, object : TypeToken<Map<String, Any?>?>() {}.type)
        } catch (e: Exception) {
            RcLog.w(exception = e)
            null
        }
        map?.get("userName")?.toString()?.takeIf { it.isNotEmpty() }
    }

/**
 * Gives "User" plus nid, or an empty string when there is no result or nid.
 */
fun LoginResult?.createUserName(): String = this?.nid?.let { "User$it" } ?: ""

/**
 * 获取用户名，若得不到用户名会生成默认的用户名
 */
@JvmOverloads
fun LoginResult?.getOrCreateUserName(userName: String? = null): String =
    getUserName(userName) ?: createUserName()

/**
 * 获取用户头像
 */
fun LoginResult?.avatar(): String? = this?.detail?.picture
