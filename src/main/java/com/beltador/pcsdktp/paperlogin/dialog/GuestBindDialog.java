/*
 * Runs the guest phone-binding step. The user enters a number accepted by
 * StringUtils.isChinaPhoneLegal, requests an SMS code through the login service's IUserService,
 * and then submits the number and code to bindPhone. Text watchers keep the bind button enabled
 * only while both fields are filled. After each successful send, a per-number CountDownHelper
 * countdown locks the send button. Every action, plus load and unload, reports a "guestBind" event
 * with the stay time and source. The return button hands the same auth data, account and guest
 * flag back to GuestTipsDialog, so the two dialogs pass this state between them.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.StringUtils;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.paperlogin.AccountDAO;
import com.beltador.pcsdktp.paperlogin.CountDownHelper;
import com.beltador.pcsdktp.paperlogin.LoginReport;
import com.beltador.pcsdktp.paperlogin.LoginStepManager;
import com.beltador.pcsdktp.paperlogin.ResourceHelper;
import com.beltador.pcsdktp.utils.RetCodeMsgUtils;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.BindPhoneResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.SendCodeResult;
import com.dalmeto.pcsdktp.xsdk.PRouterCompat;
import com.dalmeto.sdk.risk.ErrorCode;
import com.dalmeto.sdk.util.widget.XEditLayout;

/**
 * 游客绑定手机号
 */
public class GuestBindDialog extends BaseDialog {

  protected XEditLayout mNumberET;

  protected XEditLayout mCodeET;

  protected TextView mSendTV;

  /**
   * Number the last code was sent to, set in sendCode. The number watcher compares new input
   * against it to decide whether a running countdown should be dropped.
   */
  protected String mNumber;

  /**
   * Not read by this class except to forward it unchanged to GuestTipsDialog when the user presses
   * return.
   */
  protected AuthLoginResult mAuthLoginResult;

  protected String mGuestAccount;
  private boolean mIsGuest;
  /**
   * Tag appended to every reported event. It stays empty unless setSource is called, and
   * GuestTipsDialog opens this dialog without calling it.
   */
  protected String source = "";

  public GuestBindDialog(Context context) {
    super(context);
    setContentView(ResourceHelper.getLayout(
            context, "dialog_guest_bind"));

    mNumberET = findViewById(ResourceHelper.getId(
            mContext, "phone_number_et"));
    mCodeET = findViewById(ResourceHelper.getId(
            mContext, "phone_code_et"));
    mSendTV = findViewById(ResourceHelper.getId(
            mContext, "get_code_tv"));

    findViewById(ResourceHelper.getId(mContext, "close_rl")).setVisibility(View.VISIBLE);
    findViewById(ResourceHelper.getId(mContext, "close_rl"))
            .setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LoginReport.event("guestBind", "guestBind_exit_click", 1, getStayTime(), "success", "", source);
        // Reports cancellation to the youth-login route's router callback as BaseResult(-2,
        // "cancel") before the dialog closes.
        PRouterCompat.callback("papersdk://api/account/youth/login", new BaseResult(-2, "cancel"));
        // The extra analytics report is sent only when the host SDK version is greater than 1.8.9.
        if (SdkVersion.gt("1.8.9")) {
          PCAnalyse.getInstance().routerReport(
                  "Login",
                  "fail",
                  "cancel",
                  3,
                  2
          );
        }
        dismiss();
      }
    });
    findViewById(ResourceHelper.getId(mContext, "return_rl")).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        LoginReport.event("guestBind", "guestBind_back_click", 1, getStayTime(), "success", "", source);
        // Going back rebuilds the tips dialog from the stored guest info, because that dialog
        // keeps no reference to this one.
        new GuestTipsDialog(mContext)
                .setAuth(mAuthLoginResult, mGuestAccount, mIsGuest).show();
        dismiss();
      }
    });
    mNumberET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Validates only when focus leaves the number field. checkNumber already shows its own
        // toast, so this branch only adds the wrongFormatAcct event.
        if (!hasFocus) {
          boolean checkResult = checkNumber();
          if (!checkResult) {
            LoginReport.event("guestBind", "guestBind_enterAcct_click", 1, getStayTime(), "wrongFormatAcct", "", source);
            return;
          }
        }
      }
    });
    // Every edit refreshes the bind button. If a legal number different from mNumber is typed, the
    // countdown listener is removed and the send button is reset. Example: a code was sent to A
    // and A is counting down; editing to a legal B re-enables sending, while editing back to A
    // changes nothing.
    mNumberET.onTextChanged(s -> {
      String number = s.toString();
      setButtonBg();
      if (!TextUtils.isEmpty(number)) {
        if (StringUtils.isChinaPhoneLegal(number)) {
          if (!number.equals(mNumber)) {
            CountDownHelper.removeListener();
            mSendTV.setText(ResourceHelper.getString(mContext, "get_verify_code"));
            mSendTV.setEnabled(true);
          }
        }
      }

    });
    mCodeET.onTextChanged(s -> {
      setButtonBg();
    });

    mSendTV.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The send click goes through the same validation as blur and submit. Only a valid number
        // reaches sendCode.
        if (checkNumber()) {
          LoginReport.event("guestBind", "guestBind_sendPhoneCode_click", 1, getStayTime(), "success", "", source);
          sendCode();
        } else {
          LoginReport.event("guestBind", "guestBind_sendPhoneCode_click", 1, getStayTime(), "wrongFormatAcct", "", source);
        }
      }
    });

    // Disabled at start; setButtonBg enables it once both fields contain text.
    findViewById(ResourceHelper.getId(mContext, "bind_tv")).setEnabled(false);
    findViewById(ResourceHelper.getId(mContext, "bind_tv")).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        bind();
      }
    });
  }

  /**
   * Checks run in order: number format, then an empty code. Each failure reports its own result
   * tag and stops before any network call.
   */
  protected void bind() {
    if (!checkNumber()) {
      LoginReport.event("guestBind", "guestBind_commit_click", 1, getStayTime(), "wrongFormatAcct", "", source);
      return;
    }
    String code = mCodeET.getText().toString();
    if (TextUtils.isEmpty(code)) {
      ToastUtils.dzCenterToast(mContext, "请输入验证码");
      LoginReport.event("guestBind", "guestBind_commit_click", 1, getStayTime(), "nullCode", "", source);
      return;
    }
    String number = mNumberET.getText().toString();
    bindGuest(number, code);
  }

  protected void bindGuest(String account, String code) {
    IUserService userService = LoginServiceManager.getUserService();
    LoginResult loginResult = userService.getLoginInfo();
    // Without a cached login (nid and token), binding cannot be authenticated, so the user is only
    // told to log in again.
    if (loginResult == null) {
      ToastUtils.dzCenterToast(mContext, "登录态失效，请重新登录");
      return;
    }
    // The true flag and the assembled region are passed straight to the service. The callback
    // receives the same loginResult object, which it then mutates.
    userService.bindPhone(
            loginResult.getNid(),
            loginResult.getToken(),
            account,
            code,
            true,
            DALREMEX.getInstance().getAssembledRegion(),
            new ICallback<com.dalmeto.bfflogin.api.bean.BaseResult<BindPhoneResult>>() {
              @Override
              public void callback(com.dalmeto.bfflogin.api.bean.BaseResult<BindPhoneResult> result) {
                // Success needs both code 0 and non-null data. A 0 with no data falls through to
                // the error branch, where RetCodeMsgUtils supplies the toast text.
                if (result.getCode() == 0 && result.getData() != null) {
                  BindPhoneResult bindPhoneResult = result.getData();
                  // The account type, refresh token and youth message from the bind response are
                  // copied into the cached login. The updated object is then stored both as the
                  // current auth data and in the account store.
                  loginResult.setAccountType(bindPhoneResult.getAccountType());
                  loginResult.setRefreshToken(bindPhoneResult.getRefreshToken());
                  loginResult.setYouthMsg(bindPhoneResult.getYouthMsg());
                  LoginStepManager.setAuthLoginData(loginResult);
                  AccountDAO.updateAccount(loginResult);
                  // Resetting the guest login time to 0 and clearing the stored guest account
                  // marks the device as no longer holding a guest session.
                  PCPrefer.setLong("last_guest_login_time", 0L);
                  PCPrefer.setString(PCPrefer.GUEST_ACCOUNT, "");
                  ToastUtils.dzCenterToast(mContext, "绑定成功");
                  // The real-name check starts before dismiss, so the unload event is reported
                  // before the commit event that follows.
                  LoginStepManager.checkRealNameOrNot(mContext, account, loginResult);
                  dismiss();
                  LoginReport.event("guestBind", "guestBind_commit_click", 1, getStayTime(), String.valueOf(result.getCode()), "", source);
                } else {
                  PGLog.d("bindResult: " + result.getCode() + " " + result.getInfo());
                  LoginReport.event("guestBind", "guestBind_commit_click", 1, getStayTime(), String.valueOf(result.getCode()), "{\"msg\":\"" + result.getInfo() + "\"}", source);
                  // A result equal to ErrorCode.CHECK_CANCEL is logged and reported but shows no
                  // toast. Code 1007 gets a fixed message; every other code goes through
                  // RetCodeMsgUtils with the server info.
                  if (ErrorCode.CHECK_CANCEL.getValue() != result.getCode()) {
                    String msg;
                    if (result.getCode() == 1007) {
                      msg = "账号已被注册";
                    } else {
                      msg = RetCodeMsgUtils.getMsgFromCode(result.getCode(), result.getInfo());
                    }
                    ToastUtils.dzCenterToast(mContext, msg);
                  }
                }
              }
            }
    );
  }

  protected void sendCode() {
    // Captured before the async call, so the countdown key and the watcher comparison both use the
    // number the code was actually sent to.
    mNumber = mNumberET.getText().toString();
    IUserService userService = LoginServiceManager.getUserService();
    userService.sendCodeWhenAccountExists(mNumber, false, "bind", new ICallback<com.dalmeto.bfflogin.api.bean.BaseResult<SendCodeResult>>() {
      @Override
      public void callback(com.dalmeto.bfflogin.api.bean.BaseResult<SendCodeResult> baseResult) {
        LoginReport.event("guestBind", "guestBind_sendPhoneCode_click", 1, getStayTime(), String.valueOf(baseResult.getCode()), baseResult.getInfo(), source);
        // Only code 0 starts the countdown. Codes 1007, 1010 and 1049 get specific toasts, and
        // anything else gets a generic failure toast.
        switch (baseResult.getCode()) {
          case 0:
            mSendTV.setEnabled(false);
            // The listener, counter and start are all keyed by mNumber. The watcher's
            // removeListener is what detaches this listener when the number changes.
            CountDownHelper.addListener(mNumber, new CountDownHelper.onCountGap() {
              @Override
              public void onCount(long millisUntilFinished) {
                if (millisUntilFinished > 0) {
                  // Seconds are truncated and zero-padded below 10. For example, 8500 ms gives 8
                  // and shows "08" before the suffix, while 15000 ms shows "15". At 0 the label
                  // and the enabled state are restored.
                  int second = (int) millisUntilFinished / 1000;
                  mSendTV.setText((second > 9 ? ("") : ("0")) + second + "秒后重发");
                } else {
                  mSendTV.setText(ResourceHelper.getString(mContext, "get_verify_code"));
                  mSendTV.setEnabled(true);
                }
              }
            });
            CountDownHelper.addCounter(mNumber);
            CountDownHelper.start(mNumber);
            break;
          case 1007:
            ToastUtils.dzCenterToast(mContext, "账号已被注册");
            break;
          case 1010:
            ToastUtils.dzCenterToast(mContext, "发送验证码操作过于频繁，请稍后再试");
            break;
          case 1049:
            ToastUtils.dzCenterToast(mContext, "今日手机验证码发送次数过多，请明日再来");
            break;
          default:
            ToastUtils.dzCenterToast(mContext, "发送验证码失败，请稍后再试");
            break;
        }
      }
    });
  }

  /**
   * Shows a toast on failure, so callers only need to report or return. Empty input and illegal
   * format get different messages.
   */
  protected boolean checkNumber() {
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

  private void setButtonBg() {
    boolean clickable = false;
    // Enabled only when both fields are non-empty. No format check is done here; format is checked
    // on blur, on send and on submit.
    if (!TextUtils.isEmpty(mNumberET.getText().toString()) && !TextUtils.isEmpty(mCodeET.getText().toString())) {
      clickable = true;
    }
    View btn = findViewById(ResourceHelper.getId(mContext, "bind_tv"));
    btn.setEnabled(clickable);
    btn.setBackgroundResource(clickable ? R.mipmap.button_clickable : R.mipmap.button_unclickable);
    if (clickable) {
      // A configured background is loaded from a file path. Without one, the bundled clickable
      // image is used.
      if (mConfigEntity != null && !TextUtils.isEmpty(mConfigEntity.getButtonBackground())) {
        btn.setBackground(Drawable.createFromPath(mConfigEntity.getButtonBackground()));
      } else {
        btn.setBackgroundResource(R.mipmap.button_clickable);
      }
    } else {
      // A custom disabled background is honoured only on SDK versions greater than 1.6.4;
      // otherwise the bundled image is used.
      if (SdkVersion.gt("1.6.4") && mConfigEntity != null && !TextUtils.isEmpty(mConfigEntity.getUnclickableButtonBackground())) {
        btn.setBackground(Drawable.createFromPath(mConfigEntity.getUnclickableButtonBackground()));
      } else {
        btn.setBackgroundResource(R.mipmap.button_unclickable);
      }
    }
  }

  @Override
  protected void setConfig() {
    super.setConfig();
    // Nothing is applied without a config entity. The initial button state then comes from the
    // first text change.
    if (mConfigEntity == null) {
      return;
    }
    if (!TextUtils.isEmpty(mConfigEntity.getButtonColor())) {
      // Color.parseColor throws IllegalArgumentException if the configured string is not a valid
      // color.
      mSendTV.setTextColor(Color.parseColor(mConfigEntity.getButtonColor()));
    }
    // Re-runs the button styling so the configured backgrounds apply immediately, before any text
    // is entered.
    setButtonBg();
    if (SdkVersion.gt("1.6.4") && !TextUtils.isEmpty(mConfigEntity.getVerifyCodeBackground())) {
      mSendTV.setBackground(Drawable.createFromPath(mConfigEntity.getVerifyCodeBackground()));
    }
  }

  @Override
  public void show() {
    super.show();
    LoginReport.event("guestBind", "guestBind_load", 3, getStayTime(), "success", "", source);
  }

  /**
   * Returns this, so it can be chained before show(). The values are only forwarded back to
   * GuestTipsDialog.
   */
  public GuestBindDialog setGuestInfo(AuthLoginResult authLoginResult, String guestAccount, boolean isGuest) {
    this.mAuthLoginResult = authLoginResult;
    this.mGuestAccount = guestAccount;
    this.mIsGuest = isGuest;
    return this;
  }

  public GuestBindDialog setSource(String source) {
    this.source = source;
    return this;
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // The unload event is reported after every dismiss, including the one at the end of a
    // successful bind.
    LoginReport.event("guestBind", "guestBind_unload", 4, getStayTime(), "success", "", source);
  }
}
