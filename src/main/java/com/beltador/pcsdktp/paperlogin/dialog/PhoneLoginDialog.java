/*
 * Runs a login dialog that signs in with a phone number and an SMS code, and also hosts
 * third-party login buttons. The user types a number, which is checked when the field loses focus.
 * The send-code button calls sendCode once the number is valid and the protocol is agreed; success
 * starts the shared CaptchaCountdown. The login button runs login(), which calls regLoginByPhone.
 * On code 0 it stores the account and passes control to LoginStepManager.loginNext. Third-party
 * results come back through getOnLoginResult into on3rdLogin, and the inherited mIsAgree flag
 * gates both sending and login.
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
import com.beltador.pcsdktp.utils.RetCodeMsgUtils;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.SendCodeResult;
import com.dalmeto.bfflogin.login_type.ILoginAuth;
import com.dalmeto.bfflogin.login_type.widget.LoginTypeLayout;
import com.dalmeto.pcsdktp.xsdk.PRouterCompat;
import com.dalmeto.pcsdktp.xsdk.logintype.ChannelLoginContext;
import com.dalmeto.pcsdktp.xsdk.logintype.ThirdLoginHelperKt;
import com.dalmeto.sdk.bff.Result;
import com.dalmeto.sdk.util.co.Coroutines;
import com.dalmeto.sdk.util.flow.CaptchaCountdown;
import com.dalmeto.sdk.util.widget.XEditLayout;
import com.dalmeto.tlog.kit.event.CustomEvent;

import java.util.Locale;

import kotlin.Unit;

/**
 * Implements ChannelLoginContext because ThirdLoginHelperKt.settingLoginType receives this dialog
 * as its context. That lets the login-type layout read agreement state and deliver results back
 * here.
 */
public class PhoneLoginDialog extends BaseProtocolDialog
        implements ChannelLoginContext {

    /**
     * Phone number input; every text change also writes its value through cacheAccount, so the
     * number survives reopening the dialog.
     */
    private XEditLayout mNumberET;
    private XEditLayout mCodeET;
    private LoginTypeLayout mTypeLayout;
    private View mLogin;
    /**
     * Send-code button whose label and enabled state are driven by sendCode failures and by the
     * countdown callbacks bound in onAttachedToWindow.
     */
    private TextView mSendTV;

    public PhoneLoginDialog(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.dialog_phone_login);

        mNumberET = findViewById(R.id.phone_number_et);
        mCodeET = findViewById(R.id.phone_code_et);
        mSendTV = findViewById(R.id.get_code_tv);
        mTypeLayout = findViewById(R.id.password_login_type);
        mLogin = findViewById(R.id.login_tv);

        // Wires the third-party login buttons with this dialog as their context, so their results
        // reach on3rdLogin through getOnLoginResult.
        ThirdLoginHelperKt.settingLoginType(mTypeLayout, this);

        // The return button is shown when a local account exists; it is also shown further down
        // when the dialog was opened from one-key login.
        if (AccountDAO.hasLocalAccount()) {
            findViewById(R.id.return_rl).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.close_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginReport.event(getPageName(),"regloginphone_exit_click",1, getStayTime(), "success", "");
                // Posts a BaseResult with code -2 and "cancel" to the router callback, so the
                // caller waiting on that route gets a cancel result before the dialog closes.
                PRouterCompat.callback(
                        "papersdk://api/account/youth/login",
                        new BaseResult(-2, "cancel")
                );
                dismiss();
            }
        });
        findViewById(R.id.return_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeReport();
                // When opened from one-key login, return goes back to local phone auth in portrait
                // instead of the login history list.
                if (BaseDialog.isFromOneKey()) {
                    BeltadorSDK.localPhoneAuth(AuthConfigCreator.CHANNEL_PORTRAIT);
                    dismiss();
                    return;
                }

                new LoginHistoryDialog(mContext).show();
                dismiss();
            }
        });

        mNumberET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validation runs only when focus leaves the field; checkNumber shows a toast on
                // failure, so leaving with a bad number shows one too.
                if (!hasFocus) {
                    boolean rightFormat = checkNumber();
                    LoginReport.event(getPageName(), "regloginphone_enterAcct_click", 1, getStayTime(), rightFormat? "success" : "wrongFormatAcct", "");
                }
            }
        });
        // Each keystroke caches the number and recomputes whether the login button is enabled.
        mNumberET.onTextChanged((s)->{
            cacheAccount(mNumberET.getText().toString());
            setButtonBg();
        });
        mCodeET.onTextChanged((s)->{
            setButtonBg();
        });
        mSendTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code is sent only for a valid number. Without agreement, a privacy confirm
                // dialog opens, and agreeing there sets mIsAgree, refreshes the icon and sends, so
                // one tap is enough.
                if (checkNumber()) {
                    if (getAgreeProtocol()) {
                        sendCode();
                    } else {
                        LoginPrivacyConfirmDialog dialog = new LoginPrivacyConfirmDialog(
                                mContext,
                                getPageName()
                        );
                        dialog.setOnPrivacyAgreeCallback(() -> {
                            dialog.dismiss();
                            agreeReport();
                            PhoneLoginDialog.this.mIsAgree = true;
                            setProtocolIcon();
                            sendCode();
                        });
                        // Denying only shows a toast; the confirm dialog stays open.
                        dialog.setOnPrivacyDenyCallback(() -> {
                            ToastUtils.dzCenterToast(getContext(), "请先阅读并同意协议");
                        });
                        dialog.show();
                    }
                } else {
                    LoginReport.event(getPageName(),"regloginphone_sendPhoneCode_click",1, getStayTime(), "wrongFormatAcct", "");
                }
            }
        });
        // Login starts disabled until setButtonBg sees both fields filled.
        findViewById(R.id.login_tv).setEnabled(false);
        findViewById(R.id.login_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTypeLayout.resetState();
                // The confirm dialog opened here sets no deny callback, unlike the send-code path.
                if (PhoneLoginDialog.this.mIsAgree) {
                    login();
                } else {
                    LoginPrivacyConfirmDialog loginPrivacyConfirmDialog =
                            new LoginPrivacyConfirmDialog(
                                    mContext,
                                    getPageName()
                            );
                    loginPrivacyConfirmDialog.setOnPrivacyAgreeCallback(() ->{
                        loginPrivacyConfirmDialog.dismiss();
                        agreeReport();
                        PhoneLoginDialog.this.mIsAgree = true;
                        setProtocolIcon();
                        login();
                    });
                    loginPrivacyConfirmDialog.show();
                }
            }
        });

        // Only an all-digit cached account is restored: "13800000000" is filled in, while an
        // account such as "user@x" is not.
        if (getCachedAccount().matches("\\d+")) {
            mNumberET.setText(getCachedAccount());
        }
        if (isFromOneKey()) {
            findViewById(R.id.return_rl).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the number, the code and agreement in that order, and returns on the first failure.
     * Each failure is reported under its own tag: "wrongFormatAcct", "nullCode" or "rejectProt".
     */
    private void login() {
        if (!checkNumber()) {
            LoginReport.event(getPageName(),"regloginphone_commit_click",1, getStayTime(), "wrongFormatAcct", "");
            return;
        }
        String code = mCodeET.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.dzCenterToast(mContext, "请输入验证码");
            LoginReport.event(getPageName(),"regloginphone_commit_click",1, getStayTime(), "nullCode", "");
            return;
        }
        if (!mIsAgree) {
            ToastUtils.dzCenterToast(mContext, "请先阅读并同意相关政策条款");
            LoginReport.event(getPageName(),"regloginphone_commit_click",1, getStayTime(), "rejectProt", "");
            return;
        }
        // The number is read after validation and captured as final, so the callback stores the
        // same number that was sent even if the field changes meanwhile.
        final String number = mNumberET.getText().toString();

        showLoading("登录中");
        IUserService userService = LoginServiceManager.getUserService();
        userService.regLoginByPhone(
                number,
                code,
                LoginStepManager.getDevicePush(),
                DALREMEX.getInstance().getAssembledRegion(),
                new ICallback<com.dalmeto.bfflogin.api.bean.BaseResult<LoginResult>>() {
                    @Override
                    public void callback(com.dalmeto.bfflogin.api.bean.BaseResult<LoginResult> baseResult) {
                        // Loading is hidden before either branch runs, so both success and failure
                        // clear the spinner.
                        dismissLoading();
                        // On code 0 the account is stored under the typed number and the auth data
                        // is set before loginNext runs; then the dialog closes.
                        if (baseResult.getCode() == 0) {
                            LoginResult loginResult = baseResult.getData();
                            AccountDAO.updateAccount(loginResult, number);
                            LoginStepManager.setAuthLoginData(loginResult);
                            LoginReport.event(getPageName(),"regloginphone_commit_click",1, getStayTime(), String.valueOf(baseResult.getCode()), "");
                            LoginStepManager.loginNext(mContext, number, loginResult);
                            dismiss();
                        } else {
                            // On failure the dialog stays open, and the report embeds the server
                            // info as a JSON "msg" field.
                            LoginUtilKt.showLoginToast(getContext(), baseResult.getCode(), baseResult.getInfo());
                            LoginReport.event(getPageName(),"regloginphone_commit_click",1, getStayTime(), String.valueOf(baseResult.getCode()), "{\"msg\":\"" +baseResult.getInfo() + "\"}");
                        }

                        // The login event fires for success and failure alike, always with event
                        // value 1.
                        CustomEvent.login(baseResult, 1, (event) -> {
                            event.setEventValue(1);
                            return Unit.INSTANCE;
                        });
                    }
                }
        );
    }

    private void on3rdLogin(ILoginAuth auth, Result<LoginResult> result) {
        dismissLoading();
        final int accountType = auth.getAccountType();
        // When the layout switched here from a bind view, the result is not used. The dialog logs
        // out, closes and opens the history dialog on the top activity, reporting "-1" with
        // "switch account".
        if (mTypeLayout.isSwitchFromBindView()) {
            BeltadorSDK.setLogout();
            dismiss();
            new LoginHistoryDialog(PcActivityManager.getTopActivity()).show();
            LoginReport.thirdLogin(getPageName(), accountType, 4, getStayTime(), "-1", "switch account");
            return;
        }

        LoginReport.thirdLogin(getPageName(), accountType, 4, getStayTime(), result.getCode() == 0 ? "success" : String.valueOf(result.getCode()), result.getInfo());
        LoginUtilKt.showLoginToast(getContext(), result.getCode(), result.getInfo());

        // Cancelled third-party login: bring this dialog back
        if (result.getCode() == -2) {
            // show() reports the load event only if the dialog is not already showing.
            show();
            return;
        }
        // Only a successful result continues. There is no typed number here, so the account passed
        // to loginNext comes from the LoginHistory that updateAccount returns.
        if (result.getSuccess()) {
            final LoginResult loginResult = result.getData();
            LoginHistory history = AccountDAO.updateAccount(loginResult);
            LoginStepManager.setAuthLoginData(loginResult);
            LoginStepManager.loginNext(mContext, history.getAccount(), loginResult);
            dismiss();
        }
    }
    private void sendCode() {
        // The button is disabled before the request to block repeat sends; the failure branch or
        // the countdown re-enables it.
        mSendTV.setEnabled(false);
        showLoading("发送中");
        IUserService userService = LoginServiceManager.getUserService();
        userService.sendCode(mNumberET.getText().toString(), "login", new ICallback<com.dalmeto.bfflogin.api.bean.BaseResult<SendCodeResult>>() {
            @Override
            public void callback(com.dalmeto.bfflogin.api.bean.BaseResult<SendCodeResult> result) {
                dismissLoading();
                LoginReport.event(getPageName(),"regloginphone_sendPhoneCode_click",1, getStayTime(), String.valueOf(result.getCode()), "{\"msg\":\"" + result.getInfo() + "\"}");
                if (result.getCode() == 0) {
                    // Code 0 passes the code field and the result to LoginUtilKt.mockCaptcha, then
                    // starts the shared countdown. Its ticks reach mSendTV through the attach in
                    // onAttachedToWindow.
                    LoginUtilKt.mockCaptcha(mCodeET, result);
                    CaptchaCountdown.active();
                } else {
                    String msg;
                    // Codes -12 and -13 take their message from RetCodeMsgUtils with the server
                    // info. Codes 1049 and 1010 have fixed messages, and every other code gets a
                    // generic failure message.
                    switch (result.getCode()) {
                        case -13:
                        case -12:
                            msg = RetCodeMsgUtils.getMsgFromCode(result.getCode(), result.getInfo());
                            break;
                        case 1049:
                            msg = "今日手机验证码发送次数过多，请明日再来";
                            break;
                        case 1010:
                            msg = "发送验证码操作过于频繁，请稍后再试";
                            break;
                        default:
                            msg = "发送验证码失败，请稍后再试";
                    }

                    ToastUtils.dzCenterToast(mContext, msg);
                    // No countdown started, so the button and its label are restored here so the
                    // user can retry.
                    mSendTV.setEnabled(true);
                    mSendTV.setText(R.string.get_verify_code);
                }
            }
        });
    }

    /**
     * An empty number and a badly formatted one get different toasts, and both return false.
     * Callers therefore always show a toast on failure.
     */
    private boolean checkNumber() {
        String number = mNumberET.getText().toString();
        if (TextUtils.isEmpty(number)) {
            ToastUtils.dzCenterToast(mContext, "请输入手机号");
            return false;
        }
        if (!StringUtils.isChinaPhoneLegal(number)) {
            ToastUtils.dzCenterToast(mContext, "请输入正确的手机号");
            return false;
        }
        return true;
    }

    @Override
    public void setButtonBg() {
        boolean canLogin = !TextUtils.isEmpty(mNumberET.getText().toString())
                && !TextUtils.isEmpty(mCodeET.getText().toString());

        View loginLL = findViewById(R.id.login_tv);
        loginLL.setEnabled(canLogin);
        loginLL.setBackgroundResource(canLogin ? R.drawable.login_btn_clickable : R.drawable.login_btn_unclickable);
        if (canLogin) {
            // With no config or an empty path, the built-in clickable drawable is used.
            if (mConfigEntity == null || TextUtils.isEmpty(mConfigEntity.getButtonBackground())) {
                loginLL.setBackgroundResource(R.drawable.login_btn_clickable);
                return;
            }

            Drawable drawable = Drawable.createFromPath(mConfigEntity.getButtonBackground());
            loginLL.setBackground(drawable);
        } else {
            // A custom disabled background applies only when SdkVersion.gt passes and a path is
            // configured; otherwise the built-in disabled drawable is used.
            if (SdkVersion.gt("1.6.4") && mConfigEntity != null && !TextUtils.isEmpty(mConfigEntity.getUnclickableButtonBackground())) {
                Drawable drawable = Drawable.createFromPath(mConfigEntity.getUnclickableButtonBackground());
                loginLL.setBackground(drawable);
                return;
            }

            loginLL.setBackgroundResource(R.drawable.login_btn_unclickable);
        }
    }

    @Override
    public void agreeReport() {
        // Reports the value mIsAgree holds at call time, as "agree" or "rejectProt".
        LoginReport.event(getPageName(),"regloginphone_argeeProtocol_click",1, getStayTime(), mIsAgree ? "agree" : "rejectProt", "");
    }

    @Override
    protected void setConfig() {
        // Base config is applied first; without a config entity nothing more is styled.
        super.setConfig();

        if (mConfigEntity == null) {
            return;
        }
        // One configured color is applied to both the send-code text and the password-login label.
        // Color.parseColor throws IllegalArgumentException if the string cannot be parsed.
        if (!TextUtils.isEmpty(mConfigEntity.getButtonColor())) {
            mSendTV.setTextColor(Color.parseColor(mConfigEntity.getButtonColor()));
            ((TextView) findViewById(R.id.password_login_tv)).setTextColor(Color.parseColor(mConfigEntity.getButtonColor()));
        }
        // The send-code background is replaced only behind the same SdkVersion check used for the
        // disabled button background.
        if (SdkVersion.gt("1.6.4") && !TextUtils.isEmpty(mConfigEntity.getVerifyCodeBackground())) {
            final Drawable background = Drawable.createFromPath(mConfigEntity.getVerifyCodeBackground());
            mSendTV.setBackground(background);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every dismiss reports an unload event with the stay time, including dismissals after a
        // successful login.
        LoginReport.event(getPageName(),"regloginphone_unload",4, getStayTime(), "success", "");
    }

    @Override
    protected String[] getProtocolPrefixSuffix() {
        // Prefix and suffix around the protocol links; the suffix is empty, so nothing follows the
        // links.
        return new String[]{
                "未注册的手机号验证后自动创建叠纸账号，且我已阅读并同意",
                ""
        };
    }

    @Override
    public void show() {
        // The load event is reported only on a real transition to visible, so calling show() on an
        // already visible dialog is not counted twice.
        if (!isShowing()) {
            LoginReport.event(getPageName(),"regloginphone_load",3, getStayTime(), "success", "");
        }
        super.show();
    }

    /**
     * Only caches the account and returns this for chaining; initView reads the cache back into
     * the number field.
     */
    public PhoneLoginDialog setAccount(String account) {
        cacheAccount(account);

        return this;
    }

    public PhoneLoginDialog fromOneKey() {
        // The flag set here makes the return button visible and sends return to local phone auth.
        setFromOneKey(true);
        return this;
    }

    @Override
    public String getPageName() {
        return "regloginphone";
    }

    @Override
    public long getStayTime() {
        return super.getStayTime();
    }

    @Override
    public LoginTypeLayout.LoginResultCallback getOnLoginResult() {
        // Adapts the layout's three-argument callback to on3rdLogin; the authResult argument is
        // not used.
        return (auth, authResult, result) -> on3rdLogin(auth, result);
    }

    @Override
    public int getExcludeDisplayType() {
        return 1;
    }

    @Override
    public boolean getAgreeProtocol() {
        return mIsAgree;
    }

    @Override
    public void setAgreeProtocol(boolean b) {
        // The flag and the protocol icon are updated together so they stay in sync.
        mIsAgree = b;
        setProtocolIcon();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Enabled state comes from CaptchaCountdown.isIdle, so reopening during a running
        // countdown keeps the button disabled. The attach is bound to the window scope so ticks
        // stop when the window goes away.
        mSendTV.setEnabled(CaptchaCountdown.isIdle());
        CaptchaCountdown.attach(
                Coroutines.getWindowScope(this),
                count -> {
                    // Each tick shows the remaining seconds padded to two digits; a count of 5
                    // shows "05秒后重发".
                    mSendTV.setText(String.format(Locale.CHINA, "%02d秒后重发", count));
                    mSendTV.setEnabled(false);
                },
                () -> {
                    // When the countdown finishes, the default label returns and the button is
                    // enabled again.
                    mSendTV.setText(R.string.get_verify_code);
                    mSendTV.setEnabled(true);
                }
        );
    }
}
