/*
 * Runs a password reset form where the account (a phone number or email), a verification code and
 * a new password are entered. Edits to any of the three fields re-run setButtonBg, so the commit
 * button is enabled only while all three are non-empty. The send-code button checks the account
 * and asks the user service for a code, and a shared CaptchaCountdown drives that button's label
 * and enabled state from onAttachedToWindow. Commit runs verify, which checks the account format
 * and a password length of 6 to 20 before reset calls resetPassword. Each user step and each
 * outcome is reported through LoginReport together with getStayTime.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.SdkVersion;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.KeyboardUtils;
import com.beltador.gamelib.utils.StringUtils;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.paperlogin.LoginReport;
import com.beltador.pcsdktp.paperlogin.ResourceHelper;
import com.beltador.pcsdktp.utils.LoginUtilKt;
import com.beltador.pcsdktp.utils.RetCodeMsgUtils;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.SendCodeResult;
import com.dalmeto.pcsdktp.xsdk.PRouterCompat;
import com.dalmeto.sdk.risk.ErrorCode;
import com.dalmeto.sdk.util.co.Coroutines;
import com.dalmeto.sdk.util.flow.CaptchaCountdown;
import com.dalmeto.sdk.util.widget.XEditLayout;

import java.util.Locale;

/**
 * The four view fields are assigned only in initView, so every method that touches them relies on
 * initView having run first.
 */
public class ResetPasswordDialog extends BaseDialog {
    private XEditLayout mAccountET;
    private XEditLayout mCodeET;
    private XEditLayout mPwdET;
    private TextView mSendTV;

    public ResetPasswordDialog(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.dialog_reset_password);
        // View ids are looked up by name through ResourceHelper at runtime, while the layout
        // itself comes straight from R.layout.
        mAccountET = findViewById(ResourceHelper.getId(mContext, "account_et"));
        mCodeET =  findViewById(ResourceHelper.getId(mContext,"account_code_et"));
        mSendTV =  findViewById(ResourceHelper.getId(mContext, "get_code_tv"));
        mPwdET =  findViewById(ResourceHelper.getId(mContext, "password_et"));
        // Closing sends a BaseResult of -2 and "cancel" to the youth login route before
        // dismissing, so the route's caller learns the flow ended without a login; dismiss then
        // adds its own unload report.
        findViewById(ResourceHelper.getId(mContext, "close_rl")).setOnClickListener(view -> {
            LoginReport.event("resetPass","resetPass_exit_click",1,getStayTime(),"success","");
            PRouterCompat.callback("papersdk://api/account/youth/login", new BaseResult(-2, "cancel"));
            if (SdkVersion.gt("1.8.9")) {
                PCAnalyse.getInstance().routerReport("Login", "fail", "cancel", 0, 0);
            }
            dismiss();
        });
        // Back opens a fresh PasswordLoginDialog without passing the account, then dismisses this
        // dialog.
        findViewById(ResourceHelper.getId(mContext, "return_rl")).setOnClickListener(view -> {
            LoginReport.event("resetPass","resetPass_back_click",1,getStayTime(),"success","");
            PasswordLoginDialog dialog = new PasswordLoginDialog(mContext);
            dialog.show();
            dismiss();
        });
        // The account is only checked when focus leaves the field; checkNumber shows its own
        // toast, so a bad account both toasts and reports wrongFormatAcct here.
        mAccountET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    boolean checkResult = checkNumber();
                    if(!checkResult){
                        LoginReport.event("resetPass","resetPass_enterAcct_click",1,getStayTime(),"wrongFormatAcct","");
                    }
                }
            }
        });
        // Every edit writes the account to the cache, keeping it in step with the field;
        // setAccount writes the same cache.
        mAccountET.onTextChanged(s -> {
            setButtonBg();
            String number = s.toString();
            cacheAccount(number);
        });
        mCodeET.onTextChanged(s -> {
            setButtonBg();
        });
        mPwdET.onTextChanged(s -> {
            setButtonBg();
        });
        // checkNumber runs before any request is made; on failure only the report is added here,
        // because checkNumber has already shown a toast.
        mSendTV.setOnClickListener(v -> {
            boolean able = checkNumber();
            if(able){
                sendCode();
            }else {
                LoginReport.event("resetPass","resetPass_sendPhoneCode_click",1,getStayTime(),"wrongFormatAcct","");
            }
        });
        // These checks mirror the length rules in verify but only warn: "abc" (3 chars) gives the
        // too-short toast and wrongFormatPass, 21 chars gives the too-long toast, and 6 to 20
        // chars reports success.
        mPwdET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String msg;
                    if (TextUtils.isEmpty(mPwdET.getText().toString())) {
                        msg = "请输入密码";
                        ToastUtils.dzCenterToast(mContext, msg);
                        LoginReport.event("resetPass", "resetPass_enterPass_click", 1, getStayTime(), "nullPass", "");
                    } else if (mPwdET.getText().toString().length() + 0 < 6) {
                        msg = "密码长度不得少于6位";
                        ToastUtils.dzCenterToast(mContext, msg);
                        LoginReport.event("resetPass", "resetPass_enterPass_click", 1, getStayTime(), "wrongFormatPass", "");
                    } else if (mPwdET.getText().toString().length() + 0 > 20) {
                        msg = "密码长度不得多于20位";
                        ToastUtils.dzCenterToast(mContext, msg);
                        LoginReport.event("resetPass", "resetPass_enterPass_click", 1, getStayTime(), "wrongFormatPass", "");
                    } else {
                        LoginReport.event("resetPass", "resetPass_enterPass_click", 1, getStayTime(), "success", "");
                    }
                }
            }
        });
        findViewById(ResourceHelper.getId(mContext, "commit_tv")).setOnClickListener(v -> {
            verify();
        });
        // The cached account is put into the field after all listeners are wired.
        mAccountET.setText(getCachedAccount());
    }

    /**
     * Hides the keyboard, then stops early on a bad account without a second toast, since
     * checkNumber already showed one. After that, the first rule that fails picks the single
     * message: empty code, empty password, fewer than 6 chars, or more than 20. For example, code
     * "1234" with password "abc12" (5 chars) toasts too-short and reports wrongFormatPass; if
     * every rule passes, reset is called.
     */
    private void verify() {
        KeyboardUtils.hideKeyboard(mAccountET);
        boolean able = checkNumber();
        if(!able){
            LoginReport.event("resetPass","resetPass_commit_click",1,getStayTime(),"wrongFormatAcct","");
            return;
        }
        String msg = null;
        String account = mAccountET.getText().toString();
        String code = mCodeET.getText().toString();
        String password = mPwdET.getText().toString();
        if (TextUtils.isEmpty(code)) {
            msg = "请输入验证码";
            LoginReport.event("resetPass","resetPass_commit_click",1,getStayTime(),"nullCode","");
        } else if (TextUtils.isEmpty(password)) {
            msg = "请输入密码";
            LoginReport.event("resetPass","resetPass_commit_click",1,getStayTime(),"nullPass","");
        } else if (password.length() < 6) {
            msg = "密码长度不得少于6位";
            LoginReport.event("resetPass","resetPass_commit_click",1,getStayTime(),"wrongFormatPass","");
        } else if (password.length() > 20) {
            msg = "密码长度不得多于20位";
            LoginReport.event("resetPass","resetPass_commit_click",1,getStayTime(),"wrongFormatPass","");
        }

        if(msg != null){
            ToastUtils.dzCenterToast(mContext, msg);
        }else{
            reset(account,code,password);
        }
    }

    /**
     * Note that resetPassword takes account, password, code, an order that differs from this
     * method's parameters. The callback clears the loading view first, whatever the result.
     */
    private void reset(String account, String code, String password) {
        showLoading("提交中");
        IUserService userService = LoginServiceManager.getUserService();
        userService.resetPassword(account, password, code, new ICallback<com.dalmeto.bfflogin.api.bean.BaseResult<Void>>() {
            @Override
            public void callback(com.dalmeto.bfflogin.api.bean.BaseResult<Void> ret) {
                dismissLoading();
                if (ret.getCode() == 0) {
                    // The login dialog is opened already filled with the account that was reset,
                    // before this dialog closes.
                    new PasswordLoginDialog(mContext).setAccount(account).show();
                    ToastUtils.dzCenterToast(mContext, "修改成功");
                    LoginReport.event("resetPass", "resetPass_commit_click", 1, getStayTime(), "success", "");
                    dismiss();
                } else {
                    String msg;
                    // Code 1020 gets a fixed account-missing text; any other code is mapped
                    // through RetCodeMsgUtils, and the whole result is serialized to JSON for the
                    // report.
                    if (ret.getCode() == 1020) {
                        msg = "账号不存在";
                        LoginReport.event("resetPass", "resetPass_commit_click", 1, getStayTime(), "acctNotExist", "");
                    } else {
                        LoginReport.event("resetPass", "resetPass_commit_click", 1, getStayTime(), "fail", JSON.toJSONString(ret));
                        msg = RetCodeMsgUtils.getMsgFromCode(ret.getCode(), ret.getInfo());
                    }
                    // The toast is skipped when the code equals ErrorCode.CHECK_CANCEL's value,
                    // but the report above has already been sent.
                    if(ErrorCode.CHECK_CANCEL.getValue() != ret.getCode()) ToastUtils.dzCenterToast(mContext, msg);
                }
            }
        });
    }

    /**
     * The send button is disabled before the request goes out, so repeated taps cannot start a
     * second send while one is in flight.
     */
    private void sendCode() {
        showLoading("发送中");
        String number = mAccountET.getText().toString();
        mSendTV.setEnabled(false);

        IUserService userService = LoginServiceManager.getUserService();
        userService.sendCodeWhenAccountExists(number, true, "password", new ICallback<com.dalmeto.bfflogin.api.bean.BaseResult<SendCodeResult>>() {
            @Override
            public void callback(com.dalmeto.bfflogin.api.bean.BaseResult<SendCodeResult> result) {
                dismissLoading();
                if (result.getCode() == 0) {
                    // On success mockCaptcha receives the code field and the result, and
                    // CaptchaCountdown.active starts the countdown whose ticks, observed in
                    // onAttachedToWindow, keep the button disabled until it finishes.
                    LoginUtilKt.mockCaptcha(mCodeET, result);
                    CaptchaCountdown.active();
                    LoginReport.event("resetPass", "resetPass_sendPhoneCode_click", 1, getStayTime(), String.valueOf(0), "");
                } else {
                    // No countdown starts on failure, so the button and its label are restored
                    // here straight away.
                    mSendTV.setEnabled(true);
                    mSendTV.setText(ResourceHelper.getString(mContext, "get_verify_code"));
                    // Codes -12 and -13 take their message from RetCodeMsgUtils; 1010, 1020 and
                    // 1049 have fixed texts; any other code gets a generic send-failed toast.
                    switch (result.getCode()) {
                        case -12:
                        case -13:
                            String msg = RetCodeMsgUtils.getMsgFromCode(result.getCode(), result.getInfo());
                            ToastUtils.dzCenterToast(mContext, msg);
                            break;
                        case 1010:
                            ToastUtils.dzCenterToast(mContext, "发送验证码操作过于频繁，请稍后再试");
                            break;
                        case 1020:
                            ToastUtils.dzCenterToast(mContext, "账号不存在");
                            break;
                        case 1049:
                            ToastUtils.dzCenterToast(mContext, "今日手机验证码发送次数过多，请明日再来");
                            break;
                        default:
                            ToastUtils.dzCenterToast(mContext, "发送验证码失败，请稍后再试");
                            break;
                    }

                    // The result field of the report is the numeric code as text, and the detail
                    // wraps getInfo in a msg object.
                    LoginReport.event("resetPass", "resetPass_sendPhoneCode_click", 1, getStayTime(), String.valueOf(result.getCode()), "{\"msg\":\"" + result.getInfo() + "\"}");
                }
            }
        });
    }

    /**
     * An empty account gets a prompt toast. Otherwise the account passes if either the phone check
     * or the email check accepts it, so "abc" fails both and gets the wrong-account toast. The
     * toast is a side effect of every false return.
     */
    private boolean checkNumber() {
        String number = mAccountET.getText().toString();
        if (TextUtils.isEmpty(number)) {
            ToastUtils.dzCenterToast(mContext, "请输入账号名");
            return false;
        } else if (!StringUtils.isChinaPhoneLegal(number) && !StringUtils.isEmail(number)) {
            ToastUtils.dzCenterToast(mContext, "请输入正确的账号名");
            return false;
        }
        return true;
    }

    /**
     * Only the cache is written; the field is not touched. The method returns this for chaining.
     */
    public ResetPasswordDialog setAccount(String account){
        cacheAccount(account);
        return this;
    }

    /**
     * The button is enabled only when all three fields are non-empty; an empty code alone disables
     * it. The default drawable is set first, then replaced by a file path from the config when one
     * is given. For the unclickable state this replacement also needs the SdkVersion check to
     * pass.
     */
    private void setButtonBg() {
        boolean clickable = false;
        if (!TextUtils.isEmpty(mAccountET.getText().toString()) && !TextUtils.isEmpty(mCodeET.getText().toString())&&!TextUtils.isEmpty(mPwdET.getText().toString())) {
            clickable = true;
        }
        View btn = findViewById(ResourceHelper.getId(mContext, "commit_tv"));
        btn.setEnabled(clickable);
        btn.setBackgroundResource(clickable ?
                R.drawable.login_btn_clickable : R.drawable.login_btn_unclickable);
        if (clickable) {
            if (mConfigEntity != null && !TextUtils.isEmpty(mConfigEntity.getButtonBackground())) {
                btn.setBackground(
                        Drawable.createFromPath(mConfigEntity.getButtonBackground()));
            }
        } else if (SdkVersion.gt("1.6.4") && mConfigEntity != null && !TextUtils.isEmpty(mConfigEntity.getUnclickableButtonBackground())) {
            btn.setBackground(
                    Drawable.createFromPath(mConfigEntity.getUnclickableButtonBackground()));
        }
    }

    @Override
    protected void setConfig() {
        super.setConfig();
        if(mConfigEntity == null) return;
        if(!TextUtils.isEmpty(mConfigEntity.getButtonColor()))
            mSendTV.setTextColor(Color.parseColor(mConfigEntity.getButtonColor()));
        setButtonBg();
        if (SdkVersion.gt("1.6.4") && !TextUtils.isEmpty(mConfigEntity.getVerifyCodeBackground())) {
            mSendTV.setBackground(Drawable.createFromPath(mConfigEntity.getVerifyCodeBackground()));
        }
    }

    @Override
    public void show() {
        // The load report is sent after super.show has run.
        super.show();
        LoginReport.event("resetPass","resetPass_load",3,getStayTime(),"success","");
    }

    @Override
    public void dismiss() {
        // Every dismiss path, including success, back and close, produces this unload report.
        super.dismiss();
        LoginReport.event("resetPass","resetPass_unload",4,getStayTime(),"success","");
    }

    @Override
    public void onAttachedToWindow() {
        // The starting enabled state comes from isIdle, so a dialog reopened during a running
        // countdown keeps its send button disabled. Each tick formats the count as two digits, so
        // 5 shows as "05" before the resend text. The finish callback restores the label and
        // enables the button, and attaching in the window scope ties these callbacks to this
        // window.
        super.onAttachedToWindow();
        mSendTV.setEnabled(CaptchaCountdown.isIdle());
        CaptchaCountdown.attach(
                Coroutines.getWindowScope(this),
                count -> {
                    mSendTV.setText(String.format(Locale.CHINA, "%02d秒后重发", count));
                    mSendTV.setEnabled(false);
                },
                () -> {
                    mSendTV.setText(R.string.get_verify_code);
                    mSendTV.setEnabled(true);
                });
    }
}
