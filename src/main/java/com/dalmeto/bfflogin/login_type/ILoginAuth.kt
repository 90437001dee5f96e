/*
 * Defines the contract for one login method: an account type number, display info, a suspending
 * auth request and an optional logout. The companion is a static facade that hands logout, binding
 * dialogs, bind-if-needed, third-party and fast login straight to LoginAuthUtil. It also converts
 * between the two result types and reorders method lists. One listener field is shared across
 * threads.
 */
package com.dalmeto.bfflogin.login_type

import android.app.Dialog
import android.content.Context

import com.beltador.gamelib.DALREMEX
import com.beltador.gamelib.Plugin.PCUser
import com.dalmeto.bfflogin.api.bean.BaseResult
import com.dalmeto.bfflogin.api.bean.DevicePush
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.bfflogin.login_type.internal.LoginAuthUtil
import com.dalmeto.bfflogin.login_type.widget.BindingLayout
import com.dalmeto.bfflogin.login_type.widget.LoginTypeLayout
import com.dalmeto.sdk.bff.Result

/**
 * 登录方式定义
 */
interface ILoginAuth {

    val accountType: Int

    /**
     * 登录方式展示信息
     */
    val displayInfo: AuthDisplayInfo

    /**
     * 登录，包含获取auth参数后请求BFF登录接口返回用户完整信息
     * returns: 登录成功后获取到的用户信息
     */
    suspend fun requestAuth(): AuthResult

    /**
     * 登出，默认无操作
     */
    fun logout() {
    }

    companion object {
        const val SWITCH_ACCOUNT = "SWITCH_ACCOUNT"

        /**
         * Volatile so a callback set on one thread is seen by readers on others; null means no
         * listener is set.
         */
        @Volatile
        var globalLoginTypeResultCallback: LoginTypeLayout.LoginResultCallback? = null

        /**
         * 登出
         * 传入负数时使用当前登录账号的类型
         */
        @JvmOverloads
        fun authOut(accountType: Int = -1) {
            // Any negative value takes this branch; with no current auth the fallback -1 is passed
            // on unchanged.
            if (accountType < 0) {
                LoginAuthUtil.authOut(PCUser.getInstance().auth?.accounttype ?: -1)
            } else {
                LoginAuthUtil.authOut(accountType)
            }
        }

        /**
         * The Dialog from bindDialog is returned whether or not show is true, so the caller can
         * show or dismiss it later.
         */
        fun _bind(context: Context, show: Boolean = true, block: (BindingLayout, Dialog) -> Unit = { _, _ -> }): Dialog {
            return LoginAuthUtil.bindDialog(context, show, block)
        }

        /**
         * bind流程
         * @param context 必填参数，用于显示绑定页面
         * @param origin 必填参数，用于获取登录信息
         * @param block 可选参数，用于自定义绑定页面
         */
        suspend fun bindAccountIfNeeded(
            context: Context,
            origin: Result<LoginResult>,
            block: ((BindingLayout, Dialog) -> Unit)? = null
        ): Result<LoginResult> {
            return LoginAuthUtil.bindAccountIfNeeded(context, origin, block)
        }


        /**
         * @suppress 第三方登录
         */
        suspend fun oauthLogin(json:String,openId:String,token:String,accountType:Int): Result<LoginResult> {
            return LoginAuthUtil.oauthLogin(json, openId, token, accountType)
        }

        /**
         * @suppress 快速登录
         */
        suspend fun fastLogin(accountType: Int, refreshToken:String,devicePush:DevicePush,platform: String = DALREMEX.getInstance().assembledRegion): BaseResult<LoginResult> {
            // The platform default is read again on each call that omits it.
            return LoginAuthUtil.fastLogin(accountType, refreshToken, devicePush, platform)
        }

        /**
         * @suppress 快速登录,同时处理订阅充值流程
         */
        suspend fun fastLogin4Subscribe(accountType: Int, refreshToken:String,devicePush:DevicePush,platform: String = DALREMEX.getInstance().assembledRegion): BaseResult<LoginResult>{
            return LoginAuthUtil.fastLogin4Subscribe(accountType, refreshToken, devicePush, platform)
        }

        fun<T> Result<T>.toBaseResult(): BaseResult<T> {
            return BaseResult<T>().also {
                it.code = this.code
                it.data = this.data
                // The two types name the request id differently (id versus requestId); toResult
                // maps it back the same way.
                it.requestId = this.id
                it.info = this.info
            }
        }

        fun<T> BaseResult<T>.toResult(): Result<T> {
            return Result<T>().also {
                it.code = this.code
                it.data = this.data
                it.id = this.requestId
                it.info = this.info
            }
        }

        /**
         * Groups by accountType and joins the groups in the given order. List order within a type
         * is kept, types missing from orders are dropped, and a repeated type appears twice. For
         * example, types [1,2,1,3] with orders [3,1] give [3,1,1].
         */
        fun List<ILoginAuth>.cutReorder(orders: Iterable<Int>?): List<ILoginAuth> {
            if (orders == null) return this

            return groupBy { it.accountType }
                .let {
                    orders.map { index->
                        it[index] ?: emptyList()
                    }
                }
                .reduce { acc, list-> acc + list }
        }
    }

}
