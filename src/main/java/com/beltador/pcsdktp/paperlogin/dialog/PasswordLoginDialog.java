/*
 * Drives account-and-password login inside a dialog and also hosts the third-party login buttons.
 * initView wires the close, back and reset-password actions, the blur checks, and text watchers
 * that enable the login button and cache the typed account. Tapping login needs protocol agreement
 * held in the inherited mIsAgree. Without it, a LoginPrivacyConfirmDialog opens and its agree
 * callback sets the flag and retries. login() checks the inputs, calls passwordLogin, and on
 * success stores the account and hands off to LoginStepManager.loginNext. Third-party results
 * reach on3rdLogin through getOnLoginResult.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beltador.compat.SdkVersion;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.KeyboardUtils;
import com.beltador.gamelib.utils.PcActivityManager;
import com.beltador.gamelib.utils.StringUtils;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.pcsdktp.BeltadorSDK;
import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.history.LoginHistory;
import com.beltador.pcsdktp.onekey.AuthConfigCreator;
import com.beltador.pcsdktp.paperlogin.AccountDAO;
import com.beltador.pcsdktp.paperlogin.LoginReport;
import com.beltador.pcsdktp.paperlogin.LoginStepManager;
import com.beltador.pcsdktp.utils.LoginUtilKt;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.login_type.AuthResult;
import com.dalmeto.bfflogin.login_type.ILoginAuth;
import com.dalmeto.bfflogin.login_type.widget.LoginTypeLayout;
import com.dalmeto.pcsdktp.xsdk.PRouterCompat;
import com.dalmeto.pcsdktp.xsdk.logintype.ChannelLoginContext;
import com.dalmeto.pcsdktp.xsdk.logintype.ThirdLoginHelperKt;
import com.dalmeto.sdk.bff.Result;
import com.dalmeto.sdk.util.widget.XEditLayout;
import com.dalmeto.tlog.kit.event.CustomEvent;

import kotlin.Unit;

public class PasswordLoginDialog extends BaseProtocolDialog implements ChannelLoginContext {
    /**
     * These three views are assigned in initView. Methods that read them, such as login,
     * setButtonBg and checkNumber, depend on initView having run first.
     */
    private XEditLayout mAccountET;
    private XEditLayout mPwdET;
    private LoginTypeLayout mTypeLayout;

    public PasswordLoginDialog(Context context) {
        super(context);
    }

    /**
     * The account is kept through cacheAccount rather than written to the input. initView later
     * copies getCachedAccount into the account field.
     */
    public PasswordLoginDialog setAccount(String account) {
        cacheAccount(account);
        return this;
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.dialog_password_login);
        mAccountET = findViewById(R.id.account_et);
        mPwdET = findViewById(R.id.password_et);
        mTypeLayout = findViewById(R.id.password_login_type);

        // Passes this dialog as the ChannelLoginContext, so the third-party buttons can read and
        // set agreement and can route their results back here.
        ThirdLoginHelperKt.settingLoginType(mTypeLayout,this);

        //关闭
        findViewById(R.id.close_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginReport.event(getPageName(), "passLogin_exit_click", 1, getStayTime() , "success", "");
                // Before closing, a BaseResult with code -2 and "cancel" is delivered through
                // PRouterCompat, so whoever waits on that route gets a cancellation.
                PRouterCompat.callback("papersdk://api/account/youth/login", new BaseResult(-2, "cancel"));
                dismiss();
            }
        });
        //返回
        findViewById(R.id.return_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginReport.event(getPageName(), "passLogin_back_click", 1, getStayTime() , "success", "");
                // When opened from the one-key flow, back restarts local phone auth on the
                // portrait channel. Otherwise it goes back to the phone-login dialog.
                if (isFromOneKey()) {
                    BeltadorSDK.localPhoneAuth(AuthConfigCreator.CHANNEL_PORTRAIT);
                    dismiss();
                } else {
                    returnPhoneLogin();
                }
            }
        });
        //重设密码
        findViewById(R.id.reset_password_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginReport.event(getPageName(), "passLogin_resetPass_click", 1, getStayTime() , "success", "");
                ResetPasswordDialog dialog = new ResetPasswordDialog(mContext);
                String number = mAccountET.getText().toString();
                // The reset dialog is pre-filled only when the input is a legal China phone number
                // or an email. Any other text opens it empty. This dialog closes after the new one
                // is shown.
                if (StringUtils.isChinaPhoneLegal(number) || StringUtils.isEmail(number)) {
                    dialog.setAccount(number);
                }
                dialog.show();
                dismiss();
            }
        });

        // 输入框失焦
        mAccountET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs only when the account field loses focus. checkNumber shows its own toast,
                // and this handler adds the report.
                if (!hasFocus) {
                    boolean checkResult = checkNumber();
                    if (!checkResult) {
                        LoginReport.event(getPageName(), "passLogin_enterAcct_click", 1, getStayTime() , "wrongFormatPass", "");
                        return;
                    }
                }
            }
        });

        mPwdET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // An empty password on blur gives a toast plus a nullPass report. Any other
                    // text is reported as success.
                    if (TextUtils.isEmpty(mPwdET.getText().toString())) {
                        ToastUtils.dzCenterToast(mContext, "请输入密码");
                        LoginReport.event(getPageName(), "passLogin_enterPass_click", 1, getStayTime() , "nullPass", "");
                        return;
                    } else {
                        LoginReport.event(getPageName(), "passLogin_enterPass_click", 1, getStayTime() , "success", "");
                    }
                }
            }
        });


        //输入框输入
        mAccountET.onTextChanged( editable -> {
            // Every edit re-evaluates the login button and caches the text, so the cached account
            // always follows the field, even when it is empty.
            setButtonBg();
            cacheAccount(editable.toString());
        });
        mPwdET.onTextChanged( editable -> {
            setButtonBg();
        });
        // The button starts disabled. setButtonBg enables it once both fields hold text.
        findViewById(R.id.login_tv).setEnabled(false);
        //登录
        findViewById(R.id.login_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTypeLayout.resetState();
                if (mIsAgree) {
                    login();
                } else {
                    //显示协议框。同意后登录，取消则无操作
                    LoginPrivacyConfirmDialog dialog = new LoginPrivacyConfirmDialog(mContext,getPageName());
                    // LoginPrivacyConfirmDialog already dismisses itself before this callback
                    // runs. The callback then records agreement, refreshes the protocol icon and
                    // retries login. No deny callback is set, so rejecting just leaves this dialog
                    // as it is.
                    dialog.setOnPrivacyAgreeCallback(() -> {
                        dialog.dismiss();
                        agreeReport();
                        mIsAgree = true;
                        setProtocolIcon();
                        login();
                    });
                    dialog.show();
                }
            }
        });

        mAccountET.setText(getCachedAccount());
    }

    private void login() {
        // Values are read before validation. An empty account stops with a toast from checkNumber,
        // while an empty password stops with only a report.
        KeyboardUtils.hideKeyboard(mAccountET);
        //输入框为空
        final String account = mAccountET.getText().toString();
        final String pwd = mPwdET.getText().toString();
        if (!checkNumber()) {
            LoginReport.event(getPageName(), "passLogin_commit_click", 1, getStayTime() , "wrongFormatAcct", "");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            LoginReport.event(getPageName(), "passLogin_commit_click", 1, getStayTime() , "nullPass", "");
            return;
        }

        showLoading("登录中");

        final IUserService userService = LoginServiceManager.getUserService();
        userService.passwordLogin(account, pwd, LoginStepManager.getDevicePush(), DALREMEX.getInstance().getAssembledRegion(), new ICallback<com.dalmeto.bfflogin.api.bean.BaseResult<LoginResult>>() {
            @Override
            public void callback(com.dalmeto.bfflogin.api.bean.BaseResult<LoginResult> result) {
                // The loading indicator is removed first, whatever the result code.
                dismissLoading();
                // Code 0 means success. The typed account is stored with the returned data before
                // the next login step receives it, and then this dialog closes.
                if (result.getCode() == 0) {
                    AccountDAO.updateAccount(result.getData(), account);
                    LoginStepManager.setAuthLoginData(result.getData());
                    LoginReport.event(getPageName(), "passLogin_commit_click", 1, getStayTime() , String.valueOf(result.getCode()), "");
                    LoginStepManager.loginNext(mContext, account, result.getData());
                    dismiss();
                } else {
                    // Every non-zero code gets a toast. Code 1020 is reported as acctNotExist, and
                    // any other code is reported with its message in a small JSON body.
                    LoginUtilKt.showLoginToast(getContext(), result.getCode(), result.getInfo());
                    if (result.getCode() == 1020) {
                        LoginReport.event(getPageName(), "passLogin_commit_click", 1, getStayTime() , "acctNotExist", "");
                    } else {
                        LoginReport.event(getPageName(), "passLogin_commit_click", 1, getStayTime() , String.valueOf(result.getCode()), "{\"msg\":\"" + result.getInfo() + "\"}");
                    }
                }

                // The analytics account type is 1 for a legal China phone number and 2 for
                // anything else, so an email address gives 2. The event fires for both success and
                // failure, with event value 2.
                Integer accountType;
                if (StringUtils.isChinaPhoneLegal(account)) {
                    accountType = 1;
                } else {
                    accountType = 2;
                }
                CustomEvent.login(result, accountType, customEvent -> {
                    customEvent.setEventValue(2);
                    return Unit.INSTANCE;
                });
            }
        });
    }

    /**
     * On a switch from the bind view, the result is not examined. The user is logged out, this
     * dialog closes, the login-history dialog opens on the top activity, and "-1" is reported.
     * Otherwise the result is reported and toasted. Code -2 shows this dialog again, and success
     * stores the account and continues. Any other failure does nothing beyond the toast.
     */
    public void on3rdLogin(ILoginAuth auth, AuthResult result, Result<LoginResult> loginResultResult) {
        dismissLoading();
        int accountType = auth.getAccountType();

        if (mTypeLayout.isSwitchFromBindView()) {
            //切号：直接退出，跳转到登录历史页
            BeltadorSDK.setLogout();
            dismiss();
            new LoginHistoryDialog(PcActivityManager.getTopActivity()).show();
            LoginReport.thirdLogin(getPageName(), accountType, 4, getStayTime(), "-1", "switch account");
            return;
        }

        LoginReport.thirdLogin(getPageName(), accountType, 4, getStayTime(), loginResultResult.getCode() == 0 ? "success" : String.valueOf(loginResultResult.getCode()), loginResultResult.getInfo());
        LoginUtilKt.showLoginToast(getContext(), loginResultResult.getCode(), loginResultResult.getInfo());

        //用户取消，重新显示本弹窗
        if (loginResultResult.getCode() == -2) {
            this.show();
            return;
        }

        if (loginResultResult.getSuccess()) {
            LoginResult loginResult = loginResultResult.getData();
            LoginHistory history = AccountDAO.updateAccount(loginResult);
            LoginStepManager.setAuthLoginData(loginResult);
            // The account passed on comes from the stored LoginHistory, not from the input field,
            // because a third-party login has no typed account.
            LoginStepManager.loginNext(mContext, history.getAccount(), loginResult);
            dismiss();
        }
    }

    /**
     * 检查账号是否合法
     */
    private boolean checkNumber() {
        // Only empty text fails here. Any non-empty text, for example "abc", passes.
        String number = mAccountET.getText().toString();
        if (TextUtils.isEmpty(number)) {
            ToastUtils.dzCenterToast(mContext, "请输入账号名");
            return false;
        }
        return true;
    }

    private void returnPhoneLogin() {
        // The phone-login dialog is pre-filled only when the current input is a legal China phone
        // number. This dialog closes right after the phone login is requested.
        LoginUtilKt.showPhoneLogin(mContext, dialog -> {
            String number = mAccountET.getText().toString();
            if (StringUtils.isChinaPhoneLegal(number)) {
                dialog.setAccount(number);
            }
            return Unit.INSTANCE;
        });
        dismiss();
    }

    /**
     * Sets the flag without refreshing the protocol icon, unlike setAgreeProtocol. Meant to be
     * chained before show.
     */
    public PasswordLoginDialog setAgree(boolean mIsAgree) {
        this.mIsAgree = mIsAgree;
        return this;
    }

    public PasswordLoginDialog fromOneKey() {
        setFromOneKey(true);
        return this;
    }

    @Override
    public void setButtonBg() {
        // Button 背景
        boolean clickable = !TextUtils.isEmpty(mAccountET.getText().toString()) && (!TextUtils.isEmpty(mPwdET.getText().toString()));
        findViewById(R.id.login_tv).setEnabled(clickable);
        View btn = findViewById(R.id.login_tv);
        btn.setEnabled(clickable);
        btn.setBackgroundResource(clickable ? R.drawable.login_btn_clickable : R.drawable.login_btn_unclickable);
        if (clickable) {
            if (null != mConfigEntity && !TextUtils.isEmpty(mConfigEntity.getButtonBackground())) {
                btn.setBackground(Drawable.createFromPath(mConfigEntity.getButtonBackground()));
            } else {
                btn.setBackgroundResource(R.drawable.login_btn_clickable);
            }
        } else {
            if (SdkVersion.gt("1.6.4") && null != mConfigEntity && !TextUtils.isEmpty(mConfigEntity.getUnclickableButtonBackground())) {
                btn.setBackground(Drawable.createFromPath(mConfigEntity.getUnclickableButtonBackground()));
            } else {
                btn.setBackgroundResource(R.drawable.login_btn_unclickable);
            }
        }
    }

    @Override
    public void agreeReport() {
        // The label reflects mIsAgree at the moment of the call, so callers decide whether it runs
        // before or after the flag changes.
        LoginReport.event(getPageName(), "passLogin_argeeProtocol_click", 1, getStayTime() , mIsAgree ? "agree" : "rejectProt", "");
    }

    @Override
    protected void setConfig() {
        super.setConfig();
        // With no UI config, only the base configuration applies. A configured colour must be a
        // string Color.parseColor accepts, otherwise it throws.
        if (null == mConfigEntity) {
            return;
        }
        if (!TextUtils.isEmpty(mConfigEntity.getButtonColor())) {
            ((TextView) findViewById(R.id.reset_password_tv)).setTextColor(Color.parseColor(mConfigEntity.getButtonColor()));
        }
    }

    @Override
    protected String[] getProtocolPrefixSuffix() {
        // A fixed lead-in phrase is placed before the protocol text, with no suffix after it.
        return new String[]{"我已阅读并同意", ""};
    }

    @Override
    public void show() {
        // Calling show while already visible does not report a second load event.
        if (!isShowing())
            LoginReport.event(getPageName(), "passLogin_load",3, getStayTime(), "success", "");
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The unload event follows every dismiss call, whether or not the dialog was showing. The
        // flows above call dismiss on many paths.
        LoginReport.event(getPageName(), "passLogin_unload",4, getStayTime(), "success", "");
    }


    @Override
    public String getPageName() {
        return "passLogin";
    }

    @Override
    public long getStayTime() {
        return super.getStayTime();
    }

    @Override
    public LoginTypeLayout.LoginResultCallback getOnLoginResult() {
        // Routes the results of the third-party login buttons to on3rdLogin.
        return this::on3rdLogin;
    }

    @Override
    public int getExcludeDisplayType() {
        return 2;
    }

    @Override
    public boolean getAgreeProtocol() {
        return this.mIsAgree;
    }

    @Override
    public void setAgreeProtocol(boolean b) {
        // Unlike setAgree, this also refreshes the protocol icon, so a change made from the
        // login-type layout shows up right away.
        this.mIsAgree = b;
        setProtocolIcon();
    }
}
