/*
 * Shows a quick-login dialog built on the stored login history: a header row with the chosen
 * entry, a dropdown of all entries, delete actions and a login button that reuses the stored
 * token. The list and chosen entry come from AccountDAO and sit in rememberState fields, which
 * onStateChanged reads to redraw the header, the dropdown and the more icon. Click handlers wired
 * in onAttachedToWindow change those fields. login() parses the stored token and calls
 * ILoginAuth.fastLogin on the IO dispatcher, may run an account-binding step, then either saves
 * the result and calls LoginStepManager.loginNext or shows a message and falls back through
 * loginFailed or a redisplay.
 */
package com.beltador.pcsdktp.paperlogin.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.beltador.eki_library.log.PGLog
import com.beltador.gamelib.PCPrefer
import com.beltador.gamelib.model.bean.AuthLoginResult
import com.beltador.gamelib.model.bean.result.BaseResult
import com.beltador.gamelib.utils.ToastUtils
import com.beltador.pcsdktp.BeltadorSDK
import com.beltador.pcsdktp.R
import com.beltador.pcsdktp.history.LoginHistory
import com.beltador.pcsdktp.history.LoginHistoryDao
import com.beltador.pcsdktp.history.RemoveHistoryItemDialog
import com.beltador.pcsdktp.history.getLoginTimeString
import com.beltador.pcsdktp.onekey.AuthConfigCreator
import com.beltador.pcsdktp.paperlogin.AccountDAO
import com.beltador.pcsdktp.paperlogin.AccountHistoryAdapter
import com.beltador.pcsdktp.paperlogin.GuestBindInfo
import com.beltador.pcsdktp.paperlogin.LoginReport
import com.beltador.pcsdktp.paperlogin.LoginStepManager
import com.beltador.pcsdktp.utils.AccountMigrate
import com.beltador.pcsdktp.utils.RetCodeMsgUtils
import com.beltador.pcsdktp.utils.dimAccount
import com.beltador.pcsdktp.utils.getAccountDrawableByType
import com.beltador.pcsdktp.utils.isUsual
import com.beltador.pcsdktp.utils.showPasswordLogin
import com.beltador.pcsdktp.utils.showPhoneLogin
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.bfflogin.login_type.ILoginAuth
import com.dalmeto.pcsdktp.xsdk.PRouterCompat
import com.dalmeto.sdk.risk.ErrorCode
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.gson
import com.dalmeto.sdk.util.co.Coroutines
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.rememberState
import com.dalmeto.tlog.kit.event.CustomEvent
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements ViewState so the rememberState-delegated fields below belong to this dialog and are
 * drawn by onStateChanged; LoginReport events go out on show, dismiss and most clicks.
 */
class LoginHistoryDialog(context: Context) :
    BaseDialog(context), ViewState {

    companion object {
        /**
         * Both codes come from the fastLogin result, and 1013 is also passed by login() itself
         * when the stored token cannot be parsed; in loginFailed either code deletes the stored
         * entry.
         */
        private const val ERROR_TOKEN_EXPIRED = 1013
        private const val ERROR_PARAMS = 1012
    }

    private val mHistoryView by lazy {
        findViewById<RecyclerView>(R.id.local_rv)
    }

    private val mLastIcon by lazy {
        findViewById<ImageView>(R.id.account_type_iv)
    }
    private val mLastAccount by lazy {
        findViewById<TextView>(R.id.account_tv)
    }
    private val mLastTime by lazy {
        findViewById<TextView>(R.id.login_time_tv)
    }
    private val mMoreIcon by lazy {
        findViewById<ImageView>(R.id.more_account_iv)
    }
    private val mUsuallyTag by lazy {
        findViewById<View>(R.id.usually_tv)
    }
    private val mBottomDivider by lazy {
        findViewById<View>(R.id.dplit_v_bottom)
    }
    private val mSelectHistory by lazy {
        findViewById<View>(R.id.select_account_rl)
    }
    private val mLoginBtn by lazy {
        findViewById<View>(R.id.login_tv)
    }

    /**
     * Public so its operateListener can be reached; the single-entry delete icon calls
     * operateListener.delete, so it takes the same path as deleting a row.
     */
    val mHistoryAdapter = AccountHistoryAdapter()

    /**
     * Reloaded from AccountDAO after each deletion; an empty list makes onStateChanged open phone
     * login and close the dialog.
     */
    private var list: List<LoginHistory> by rememberState(
        AccountDAO.getAllAccount()
    )

    /**
     * Entry shown in the header and used by login(); LoginHistory("", "", "") stands in when
     * nothing is stored. The private setter leaves onCreate, row selection and the deletion paths
     * as the only writers.
     */
    var currentAccount: LoginHistory by rememberState(
        AccountDAO.getLatest() ?: LoginHistory("", "", "")
    )
        private set

    /**
     * True while the dropdown of entries is expanded; it starts false and is reset to false on
     * every attach.
     */
    private var showHistory:Boolean by rememberState(false)

    /**
     * setContentView runs before super.onCreate so the base dialog finds the views. Without a
     * stored latest entry, a new empty entry still changes the state, so the empty list hands over
     * to phone login.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.dialog_login_history)
        currentAccount = LoginHistoryDao.latest ?: LoginHistory("", "", "")
        list = AccountDAO.getAllAccount()
        super.onCreate(savedInstanceState)
    }

    override fun onStateChanged() {
        //如果当前没有登录账号，则登录界面消失
        if (list.isEmpty()) {
            // Returns before any view is filled, so the header is never drawn from an empty list.
            BeltadorSDK.localPhoneAuth(AuthConfigCreator.CHANNEL_PORTRAIT)
            dismiss()
            return
        }

        // With one entry the more icon becomes a delete icon, which matches the click handler
        // below: it opens a delete confirmation instead of toggling the dropdown.
        if (list.size == 1) {
            mMoreIcon.setImageResource(R.mipmap.delete_account)
        } else {
            mMoreIcon.setImageResource(R.mipmap.account_more)
        }

        if (showHistory) {
            mUsuallyTag.isVisible = false
            mHistoryView.isVisible = true
            mHistoryAdapter.setList(list)
            // Sizes the dropdown to the header row's measured height times at most two rows, for
            // example a 60px header with 5 entries gives 120px, and a single entry gives 60px.
            mHistoryView.layoutParams.height = mSelectHistory.measuredHeight * min(2,list.size)
            mBottomDivider.isVisible = true
            mSelectHistory.setBackgroundResource(R.drawable.account_info_top_shape)
        } else {
            // The usually tag appears only while collapsed and only when the chosen entry isUsual.
            mUsuallyTag.isVisible = currentAccount.isUsual
            mHistoryView.isVisible = false
            mBottomDivider.isVisible = false
            mSelectHistory.setBackgroundResource(R.drawable.edit_bg_shape)
        }

        mLastAccount.text = currentAccount.dimAccount()
        mLastTime.text = currentAccount.lastLoginTime.getLoginTimeString()
        mLastIcon.setImageDrawable(getAccountDrawableByType(currentAccount.accountType))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Pending guest-bind data saved in preferences under "guest_bind_info" is parsed with
        // fastjson, merged into the stored guest account, then cleared so it is applied once.
        if (!TextUtils.isEmpty(PCPrefer.getString("guest_bind_info", ""))) {
            val guestBindInfo = JSON.parseObject(
                PCPrefer.getString("guest_bind_info", ""),
                GuestBindInfo::class.java
            )
            AccountDAO.updateGuestAccount(
                guestBindInfo.guestAccount, guestBindInfo.account,
                JSON.toJSONString(guestBindInfo.authLoginResult), guestBindInfo.accountType
            )
            PCPrefer.setString("guest_bind_info", "")
        }

        findViewById<View>(R.id.close_iv).setOnClickListener {
            // Sends the cancel result (-2, "cancel") to the router path before reporting the exit
            // click and closing.
            PRouterCompat.callback("papersdk://api/account/youth/login", BaseResult(-2, "cancel"))
            LoginReport.event(
                "fastLogin",
                "fastLogin_exit_click",
                1,
                stayTime,
                "success",
                ""
            )
            dismiss()
        }

        findViewById<View>(R.id.other_account_tv).setOnClickListener {
            //切换登录方式，进入一键登录页
            LoginReport.event(
                "fastLogin",
                "fastLogin_othAcct_click",
                1,
                stayTime,
                "success",
                ""
            )
            BeltadorSDK.localPhoneAuth(AuthConfigCreator.CHANNEL_PORTRAIT)
            dismiss()
        }

        //如果是只有一个登录历史记录，那么点击用户图标，确认后删除账户
        mMoreIcon.setOnClickListener {
            // After confirmation, deletion goes through the adapter listener, which reloads the
            // list; with that last entry gone the empty list sends onStateChanged to phone login.
            if (list.size == 1) {
                RemoveHistoryItemDialog(context)
                    .onOk {
                        mHistoryAdapter.operateListener.delete(currentAccount)
                    }
                    .show()
            } else {
                // With several entries the icon acts exactly like tapping the header row.
                mSelectHistory.performClick()
            }
        }

        mSelectHistory.setOnClickListener {
            // A single entry has no dropdown, so the header ignores taps.
            if (list.size == 1) return@setOnClickListener
            // Builds a comma-terminated list of nid values from every entry whose authResult
            // parses, for example "a,b,".
            var nid = ""
            list.forEach {
                val account =
                    JSON.parseObject(it.authResult, AuthLoginResult::class.java)
                if (account != null) nid += account.nid + ","
            }
            // The toggle runs before the report, so the account-list report is sent only when this
            // tap collapses the dropdown.
            showHistory = !showHistory
            if (!showHistory) {
                var odi = "{\"nid\":\"\"}"
                val length = nid.length
                // Strips the trailing comma: "a,b," becomes "a,b" and odi becomes {"nid":"a,b"};
                // if nothing parsed, odi keeps an empty nid.
                if (length > 1) {
                    nid = nid.substring(0, length - 1)
                    odi = "{\"nid\":\"$nid\"}"
                }
                LoginReport.event(
                    "fastLogin",
                    "fastLogin_acctList_click",
                    1,
                    stayTime,
                    "success", odi
                )
            }

            // Passes the new collapsed state, so collapsing rotates the icon from 180 back to 0
            // degrees.
            startHistoryIndicatorAnimation(!showHistory)
        }

        mHistoryAdapter.setList(list)
        mHistoryAdapter.setListener(object : AccountHistoryAdapter.operateListener {
            override fun select(db: LoginHistory) {
                // Picking a row makes it the chosen entry and collapses the dropdown; the report
                // carries the account string in place of "success".
                currentAccount = db
                showHistory = false
                startHistoryIndicatorAnimation(true)
                LoginReport.event(
                    "fastLogin",
                    "fastLogin_switAcct_click",
                    1,
                    stayTime,
                    currentAccount.account,
                    ""
                )
            }

            // Deletes by nid, reloads the list and makes the latest stored entry current; if none
            // remain, currentAccount keeps the deleted entry but the empty list leads
            // onStateChanged to phone login.
            override fun delete(db: LoginHistory) {
                AccountDAO.deleteAccount(db.nid)
                list = AccountDAO.getAllAccount()
                AccountDAO.getLatest()?.let {
                    currentAccount = it
                }
                // Collapses when one entry is left, since a single entry has no dropdown.
                if (list.size == 1) {
                    showHistory = false
                    startHistoryIndicatorAnimation(true)
                }
                LoginReport.event(
                    "fastLogin",
                    "fastLogin_delAcct_click",
                    1,
                    stayTime,
                    "success",
                    ""
                )
            }
        })
        mHistoryView.layoutManager = LinearLayoutManager(context)
        mHistoryView.adapter = mHistoryAdapter

        mLoginBtn.setOnClickListener { login() }

        // Each attach starts with the dropdown collapsed.
        showHistory = false
    }

    /**
     * Rotates the more icon about its centre, 180 to 0 degrees when hiding and 0 to 180 when
     * showing, keeps the final angle, and sets the same header backgrounds onStateChanged uses for
     * each state.
     */
    private fun startHistoryIndicatorAnimation(hideHistory: Boolean) {
        val rotateAnimation = RotateAnimation(
            if (hideHistory) 180f else 0f, if (hideHistory) 0f else 180f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )

// 保持最终状态
        rotateAnimation.fillAfter = true;
// 设置旋转的时间
        rotateAnimation.duration = 80
// 设置重复次数
        rotateAnimation.repeatCount = 0
// 设置一个插入器
        rotateAnimation.interpolator = LinearInterpolator()

        mMoreIcon.startAnimation(rotateAnimation)
        mSelectHistory.setBackgroundResource(
            if (hideHistory) {
                R.drawable.edit_bg_shape
            } else {
                R.drawable.account_info_top_shape
            }
        )
    }

    /**
     * autoLogin only changes failure handling: a failed automatic attempt logs out and shows this
     * dialog again instead of going through loginFailed.
     */
    fun login(autoLogin:Boolean = false) {
        // authResult is parsed with gson; a value that is not a String is first serialized to
        // JSON, and a parse exception is logged and yields null.
        val authLoginResult: LoginResult? = currentAccount.authResult.let {
            val json = if (it is String) it else gson.toJson(it)
            try {
                gson.fromJson<LoginResult>(json, object : TypeToken<LoginResult>() {}.type)
            } catch (e: Exception) {
                RcLog.w(throwable = e)
                null
            }
        }

        val account = currentAccount.account
        val password = currentAccount.password
        val accountType = currentAccount.accountType

        // The migration step runs with the stored account, password and type before any token
        // check.
        with(AccountMigrate) { processAccountMigrated(password, account, accountType, mCreateTime) }
        // An unreadable token is handled as expired: toast, then loginFailed with 1013, which
        // deletes the entry.
        if (authLoginResult == null) {
            val loginFailedMsg = "登录已过期，请重新登录"
            ToastUtils.dzCenterToast(mContext, loginFailedMsg)
            loginFailed(ERROR_TOKEN_EXPIRED, loginFailedMsg)
        } else {
            // The network call runs on Dispatchers.IO between showLoading and dismissLoading,
            // inside the scope tied to this dialog's window.
            Coroutines.getWindowScope(this).launch {
                val refreshToken = authLoginResult.refreshToken
                showLoading("登录中")
                var result = withContext(Dispatchers.IO) {
                    ILoginAuth.fastLogin(
                        authLoginResult.accountType,
                        refreshToken,
                        LoginStepManager.getDevicePush()
                    )
                }
                dismissLoading()
                // Reports the fast-login outcome before any binding step can replace result.
                CustomEvent.fastLogin(accountType, with(ILoginAuth) { result.toResult() })
                // A non-null bindAccount starts the binding flow, and its outcome replaces result
                // for the rest of this method.
                if (result.data?.bindAccount != null) {
                    var fromSwitchClick = false
                    result = withContext(Dispatchers.IO) {
                        with(ILoginAuth) {
                            bindAccountIfNeeded(context, result.toResult())
                            { layout, dialog ->
                                dialog.setOnShowListener {
                                    // This dialog is hidden, not dismissed, while the bind dialog
                                    // shows, so show() can bring it back.
                                    this@LoginHistoryDialog.hide()
                                }
                                // Choosing to switch signs out of this account type and closes the
                                // bind dialog; the flag then makes the coroutine log out, show
                                // this dialog and stop.
                                layout.onSwitchClick = {
                                    fromSwitchClick = true
                                    ILoginAuth.authOut(accountType)
                                    dialog.dismiss()
                                }
                                // Wraps the existing onBindFinish so it still runs first; on
                                // success with a different nid the old stored entry is removed,
                                // and the bind is reported whether it succeeded or not.
                                layout.onBindFinish.let { single ->
                                    layout.onBindFinish = { result ->
                                        single(result)
                                        if (result.success) {
                                            if (layout.nid != result.data?.nid) {
                                                AccountDAO.deleteAccount(layout.nid)
                                            }
                                        }
                                        //上报绑定结果
                                        CustomEvent.bind(
                                            result,
                                            layout.accountType!!
                                        )
                                    }
                                }
                            }.toBaseResult()
                        }
                    }
                    if (fromSwitchClick) {
                        BeltadorSDK.setLogout()
                        show()
                        return@launch
                    }
                }

                val loginResult = result.data

                // Success needs both data and code 0; accountType is copied from the stored token
                // result before the entry is saved and handed on.
                if (loginResult != null && result.code == 0) {
                    loginResult.accountType = authLoginResult.accountType
                    AccountDAO.updateAccount(loginResult)
                    LoginStepManager.setAuthLoginData(loginResult)
                    // mCreateTime 0 is reported as an automatic login with zero stay time;
                    // otherwise it counts as a fast-login click with stayTime.
                    if (mCreateTime == 0L) {
                        LoginReport.event(
                            "autoLogin",
                            "autoLogin_commit_login",
                            1, 0L, "success", "{\"nid\":\"${loginResult.nid}\"}"
                        )
                    } else {
                        LoginReport.event(
                            "fastLogin",
                            "fastLogin_commit_click",
                            1,
                            stayTime,
                            "success", "{\"nid\":\"${loginResult.nid}\"}"
                        )
                    }
                    LoginStepManager.loginNext(mContext, account, loginResult)
                    dismiss()
                } else {
                    PGLog.d("login failed: ${result.code} ${result.info}")
                    // 1012 and 1013 get fixed messages; other codes are mapped through
                    // RetCodeMsgUtils with the server info.
                    val msg = when (result.code) {
                        ERROR_PARAMS -> "登录失败，请重新登录"
                        ERROR_TOKEN_EXPIRED -> "登录已过期，请重新登录"
                        else -> {
                            RetCodeMsgUtils.getMsgFromCode(
                                result.code, result.info
                            )
                        }
                    }
                    // A check-cancel code skips the toast but still goes through the failure
                    // handling below.
                    if (ErrorCode.CHECK_CANCEL.value != result.code) {
                        ToastUtils.dzCenterToast(mContext, msg)
                    }
                    // Automatic login does not delete the entry; it logs out and redisplays the
                    // dialog so the user can choose.
                    if (autoLogin) {
                        BeltadorSDK.setLogout()
                        show()
                        LoginReport.event(
                            "fastLogin",
                            "fastLogin_commit_click",
                            1,
                            stayTime,
                            "fail",
                            "{\"msg\":\"$msg\"}"
                        )
                    } else {
                        loginFailed(result.code, msg)
                    }
                }
            }
        }
    }

    /**
     * Codes 1012 and 1013 delete the stored account, reload the list and show this dialog again
     * while accounts remain. Other codes close it and open phone login (type 1) or password login
     * (type 2), prefilled with the account. Any other type opens an empty phone login.
     */
    fun loginFailed(code: Int, msg: String) {
        // Logs out first in every branch, before any entry is deleted or another login screen
        // opens.
        BeltadorSDK.setLogout()
        when (code) {
            ERROR_TOKEN_EXPIRED,
            ERROR_PARAMS -> {
                currentAccount.delete()
                list = AccountDAO.getAllAccount()
                // If no entry remains, currentAccount keeps the removed entry and show() is
                // skipped.
                AccountDAO.getLatest()?.let {
                    currentAccount = it
                }
                LoginReport.event(
                    "autoLogin",
                    "autoLogin_commit_login",
                    1, 0L, "fail", "{\"msg\":\"$msg\"}"
                )
                if (list.isNotEmpty()) show()
            }
            else -> {
                when (currentAccount.accountType) {
                    1 -> {
                        showPhoneLogin {
                            setAccount(currentAccount.account)
                        }
                    }
                    2 -> {
                        showPasswordLogin {
                            setAccount(currentAccount.account)
                        }
                    }
                    else -> {
                        showPhoneLogin()
                    }
                }
                // Closes only after the next login screen has been requested.
                dismiss()
                LoginReport.event(
                    "fastLogin",
                    "fastLogin_commit_click",
                    1,
                    stayTime,
                    "fail",
                    "{\"msg\":\"$msg\"}"
                )
            }
        }
    }

    override fun setConfig() {
        super.setConfig()

        // Without a config entity the layout's default colours and background stay.
        if (mConfigEntity == null) {
            return
        }
        if (!TextUtils.isEmpty(mConfigEntity.buttonColor)) {
            val otherAcct = findViewById<TextView>(R.id.other_account_tv)
            // buttonColor is applied only to the other-account text.
            otherAcct.setTextColor(Color.parseColor(mConfigEntity.buttonColor))
        }

        if (!TextUtils.isEmpty(mConfigEntity.buttonBackground)) {
            // buttonBackground is treated as a file path for the login button's drawable.
            mLoginBtn.background =
                Drawable.createFromPath(mConfigEntity.buttonBackground)
        }
    }

    override fun show() {
        super.show()
        // Reports a load with type 3 on every show, including redisplays after failure or an
        // account switch.
        LoginReport.event(
            "fastLogin",
            "fastLogin_load",
            3,
            stayTime,
            "success",
            ""
        )
    }

    override fun dismiss() {
        super.dismiss()
        // The unload report uses the same mCreateTime 0 test that login() treats as an automatic
        // login, and skips it in that case.
        if (mCreateTime != 0L) {
            LoginReport.event(
                "fastLogin",
                "fastLogin_unload",
                4,
                stayTime,
                "success",
                ""
            )
        }
    }


    override fun onBackPressed() {
        // The first back press only collapses an open dropdown; a second one closes the dialog.
        if (showHistory){
            showHistory = false
            startHistoryIndicatorAnimation(true)
            return
        }
        super.onBackPressed()
    }
}
