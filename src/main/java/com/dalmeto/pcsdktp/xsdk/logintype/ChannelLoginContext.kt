/*
 * Describes the hosting login screen for settingLoginType: its Android context, reporting data,
 * excluded display type, result callback, protocol-agreement flag, and visibility control.
 */
package com.dalmeto.pcsdktp.xsdk.logintype

import android.content.Context
import com.dalmeto.bfflogin.login_type.widget.LoginTypeLayout

interface ChannelLoginContext {
    fun getContext(): Context
    fun getPageName(): String
    fun getStayTime(): Long
    fun getExcludeDisplayType(): Int
    fun getOnLoginResult(): LoginTypeLayout.LoginResultCallback
    fun setAgreeProtocol(value: Boolean)
    fun getAgreeProtocol(): Boolean
    fun show()
    fun hide()
    fun dismiss()
}
