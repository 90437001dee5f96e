/*
 * Collects a player's name and ID number for real-name verification, submits them to the
 * anti-addiction service and sends the flow on based on the returned auth status. initView wires
 * the close button, focus reporting, live enabling of the submit button, and submission through
 * addRealNameInfo, whose callback either opens AuthenticateDialog, returns a result to a router
 * caller, or continues the login check. The mApi flag, set through setContent or fromApi before
 * showing, decides between the router callback path and the normal login path, and tags every
 * LoginReport event with "Router_API".
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.BaseSvrResult;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.KeyboardUtils;
import com.beltador.gamelib.utils.StringUtils;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.pcsdktp.BeltadorSDK;
import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.paperlogin.LoginReport;
import com.beltador.pcsdktp.paperlogin.LoginStepManager;
import com.beltador.pcsdktp.paperlogin.ResourceHelper;
import com.beltador.pcsdktp.utils.RetCodeMsgUtils;
import com.dalmeto.bfflogin.api.IAntiAddictionService;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.YouthMsg;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;
import com.dalmeto.pcsdktp.xsdk.PRouterCompat;
import com.dalmeto.sdk.risk.ErrorCode;
import com.dalmeto.sdk.util.widget.XEditLayout;

/**
 * Setters return this so callers can chain setAccount, setContent or fromApi before show.
 */
public class RealNameVerifyDialog extends BaseDialog {
  private XEditLayout mNameET;
  private XEditLayout mIdET;
  // 账号
  private String mAccount;
  // 账号类型
  private int mAccountType;
  /**
   * When true the dialog answers a router request instead of driving login, so closing and success
   * report back through PRouterCompat.
   */
  private boolean mApi = false;

  /**
   * Custom tip text; it is applied only in initView, so setContent must run before the view is
   * built to take effect.
   */
  private String content;

  public RealNameVerifyDialog(Context context) {
    super(context);
  }

  @Override
  public void initView() {
    super.initView();
    setContentView(ResourceHelper.getLayout(mContext, "dialog_real_name"));
    mNameET = findViewById(ResourceHelper.getId(mContext, "real_name_et"));
    mIdET = findViewById(ResourceHelper.getId(mContext, "real_id_et"));
    // With no content set, the layout's own tip text stays.
    if (!TextUtils.isEmpty(content)){
      ((TextView)findViewById(ResourceHelper.getId(mContext, "real_name_tips_tv"))).setText(content);
    }
    findViewById(ResourceHelper.getId(mContext, "close_rl")).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The exit event is reported before branching so both the router and the login paths log
        // the close.
        LoginReport.event("realname", "realname_exit_click", 1, getStayTime(), "success", "", mApi ? "Router_API" : "");
        // A router caller gets a cancel result with code -2 and the login state is left untouched.
        if (mApi) {
          PRouterCompat.callback("papersdk://api/account/bind/realname/ui", new BaseResult(-2,"cancel"));
          dismiss();
          return;
        }
        // On the login path, closing discards the pending auth data and logs out, then reopens the
        // login history so the user can pick another account.
        LoginStepManager.setAuthLoginData(null);
        BeltadorSDK.setLogout();
        //登录结果上报
        if (SdkVersion.gt("1.8.9")){
          PCAnalyse.getInstance().routerReport("Login", "fail", "cancel", mAccountType, 0);
        }
        LoginHistoryDialog loginHistoryDialog = new LoginHistoryDialog(getContext());
        loginHistoryDialog.show();
        dismiss();
      }
    });
    mNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
          // Name fields only report on losing focus, as empty or success; no format check is made
          // for names.
          if (TextUtils.isEmpty(mNameET.getText().toString())) {
            LoginReport.event("realname", "realname_enterName_click", 1, getStayTime(), "fail", "nullName", mApi ? "Router_API" : "");
          } else {
            LoginReport.event("realname", "realname_enterName_click", 1, getStayTime(), "success", "{\"openid\":\""+ PCUser.getInstance().getNid()+"\"}", mApi ? "Router_API" : "");
          }
        }
      }
    });

    mIdET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
          // The ID field reports three outcomes on blur: empty, failing StringUtils.isIDNumber, or
          // success.
          String id = mIdET.getText().toString();
          if (TextUtils.isEmpty(id)) {
            LoginReport.event("realname", "realname_enterRealID_click", 1, getStayTime(), "fail", "nullId", mApi ? "Router_API" : "");
          } else if (!StringUtils.isIDNumber(id)) {
            LoginReport.event("realname", "realname_enterRealID_click", 1, getStayTime(), "fail", "wrongFormatId", mApi ? "Router_API" : "");
          } else {
            LoginReport.event("realname", "realname_enterRealID_click", 1, getStayTime(), "success", "{\"openid\":\""+ PCUser.getInstance().getNid()+"\"}", mApi ? "Router_API" : "");
          }
        }
      }
    });

    // Both listeners recompute the submit button so it is enabled only while both fields are
    // non-empty.
    mNameET.onTextChanged(s -> { setButtonBg(); });

    mIdET.onTextChanged(s -> { setButtonBg(); });

    findViewById(ResourceHelper.getId(mContext, "commit_verification_tv")).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Checks run in order name, ID present, ID format; the first failure shows a toast, logs
        // its reason and stops before any request.
        KeyboardUtils.hideKeyboard(mNameET);
        String name = mNameET.getText().toString();
        String id = mIdET.getText().toString();
        if (TextUtils.isEmpty(name)) {
          ToastUtils.dzCenterToast(mContext, "请输入姓名");
          LoginReport.event("realname", "realname_commit_click", 1, getStayTime(), "fail", "nullName", mApi ? "Router_API" : "");
          return;
        }
        if (TextUtils.isEmpty(id)) {
          ToastUtils.dzCenterToast(mContext, "请输入身份证号");
          LoginReport.event("realname", "realname_commit_click", 1, getStayTime(), "fail", "nullId", mApi ? "Router_API" : "");
          return;
        }
        if (!StringUtils.isIDNumber(id)) {
          ToastUtils.dzCenterToast(mContext, "请输入正确的身份证号");
          LoginReport.event("realname", "realname_commit_click", 1, getStayTime(), "fail", "wrongFormatId", mApi ? "Router_API" : "");
          return;
        }

        // Reaching here guarantees a non-empty name and an ID that passed isIDNumber, which the
        // masking in the callback relies on.
        addRealNameInfo(id, name);
      }
    });
  }

  /**
   * Sends the ID and name with the current nid, token and region; the loading indicator is cleared
   * first thing in the callback whatever the outcome.
   */
  private void addRealNameInfo(String id, String name) {
    showLoading("提交中");
    IAntiAddictionService antiAddictionService = LoginServiceManager.getAntiAddictionService();
    antiAddictionService.addRealNameInfo(LoginStepManager.getNid(), LoginStepManager.getToken(), id, name, DALREMEX.getInstance().getAssembledRegion(), new ICallback<com.dalmeto.bfflogin.api.bean.BaseResult<YouthMsgResult>>() {
      @Override
      public void callback(com.dalmeto.bfflogin.api.bean.BaseResult<YouthMsgResult> result) {
        dismissLoading();
        IUserService userService = LoginServiceManager.getUserService();
        LoginResult loginResult = userService.getLoginInfo();
        // Without cached login info there is nothing to attach the result to, so the user is told
        // the login expired and nothing is reported.
        if (loginResult == null) {
          ToastUtils.dzCenterToast(mContext, "登录过期，请重新登录【-1】");
          return;
        }
        // Success needs code 0 and a YouthMsg; the YouthMsg is stored on the login result and
        // saved as the auth login data before branching on its status.
        if (result.getCode() == 0 && result.getData() != null && result.getData().getYouthMsg() != null){
          YouthMsg youthMsg = result.getData().getYouthMsg();
          loginResult.setYouthMsg(youthMsg);
          LoginStepManager.setAuthLoginData(loginResult);
          LoginReport.event("realname", "realname_commit_click", 1, getStayTime(), "success", "{\"openid\":\""+ PCUser.getInstance().getNid()+"\"}", mApi ? "Router_API" : "");
          // Masks for display, e.g. name "张三" becomes "张*".
          String dimName = name.substring(0,1) + "*";
          // Keeps the first and last two characters, e.g. "110101199003071234" becomes
          // "1********34".
          String dimId = id.substring(0,1) + "********" + id.substring(id.length() - 2);
          // Status 2 hands the masked details to AuthenticateDialog, passing on the API flag, and
          // closes this dialog.
          if (youthMsg.getAuthStatus() == 2){
            new AuthenticateDialog(mContext)
                    .setInfo(dimName, dimId, mAccount, mAccountType)
                    .fromApi(mApi)
                    .show();
            dismiss();
          } else if (youthMsg.getAuthStatus() == 3){
            // For status 3 a router caller receives the code, info and auth status as JSON;
            // otherwise login continues through LoginStepManager.checkLimitType.
            if (mApi){
              BaseSvrResult baseSvrResult = new BaseSvrResult();
              baseSvrResult.setRet(result.getCode());
              baseSvrResult.setMsg(result.getInfo());
              baseSvrResult.setAuthstatus(youthMsg.getAuthStatus());
              PRouterCompat.callback("papersdk://api/account/bind/realname/ui", JSON.toJSONString(baseSvrResult));
            } else {
              LoginStepManager.checkLimitType(mContext, mAccount, loginResult);
            }
            dismiss();
          } else {
            // Any other status leaves the dialog open so the user can correct the details; no
            // report event is sent in this case.
            ToastUtils.dzCenterToast(mContext, "身份核验失败，请重新核对身份信息");
          }
          return;
        }
        PGLog.d("addRealNameInfo: " +result.getCode() + " " + result.getInfo());
        // Known failure codes get fixed messages; the rest fall through to RetCodeMsgUtils.
        if (result.getCode() == 1000) {
          ToastUtils.dzCenterToast(mContext, "未知错误，请重试或联系客服");
        } else if (result.getCode() == 1002) {
          ToastUtils.dzCenterToast(mContext, "请求错误，请重试");
        } else if (result.getCode() == 1012) {
          ToastUtils.dzCenterToast(mContext, "登录失败，请重新登录");
        } else if (result.getCode() == 1013) {
          ToastUtils.dzCenterToast(mContext, "登录过期，请重新登录");
        } else if (result.getCode() == 1019) {
          ToastUtils.dzCenterToast(mContext, "请求错误，请稍后重试");
        } else if (result.getCode() == 1023) {
          ToastUtils.dzCenterToast(mContext, "查询失败，请重试");
        } else {
          // A CHECK_CANCEL code shows no toast but is still reported below.
          if (ErrorCode.CHECK_CANCEL.getValue() != result.getCode()){
            String msg = RetCodeMsgUtils.getMsgFromCode(result.getCode(), result.getInfo());
            ToastUtils.dzCenterToast(mContext, msg);
          }
        }
        // Failures are reported with the numeric code as the result and the server info as the
        // message.
        LoginReport.event("realname", "realname_commit_click", 1, getStayTime(), String.valueOf(result.getCode()), "{\"msg\":\""+result.getInfo()+"\"}", mApi ? "Router_API" : "");
      }
    });
  }

  /**
   * Account and type are passed on to AuthenticateDialog and checkLimitType, and the type is also
   * used in the cancel report.
   */
  public RealNameVerifyDialog setAccount(String account, int accountType) {
    this.mAccount = account;
    this.mAccountType = accountType;
    return this;
  }

  private void setButtonBg() {
    // Enabled when both fields have text; format is checked only on submit.
    boolean clickable = !TextUtils.isEmpty(mNameET.getText().toString()) && !TextUtils.isEmpty(mIdET.getText().toString());
    View btn = findViewById(ResourceHelper.getId(mContext, "commit_verification_tv"));
    btn.setEnabled(clickable);
    // Default background, replaced below when the config supplies an image path.
    btn.setBackgroundResource(clickable ? R.mipmap.button_clickable : R.mipmap.button_unclickable);
    if (clickable) {
      // Clickable state uses the configured button image file when present, otherwise the bundled
      // clickable image.
      if (mConfigEntity == null || TextUtils.isEmpty(mConfigEntity.getButtonBackground())) {
        btn.setBackgroundResource(R.mipmap.button_clickable);
      } else {
        btn.setBackground(Drawable.createFromPath(mConfigEntity.getButtonBackground()));
      }
    } else {
      // The configured unclickable image is honoured only on newer SDK versions; otherwise the
      // bundled unclickable image is used.
      if (SdkVersion.gt("1.6.4") && (mConfigEntity != null && !TextUtils.isEmpty(mConfigEntity.getUnclickableButtonBackground()))) {
        btn.setBackground(Drawable.createFromPath(mConfigEntity.getUnclickableButtonBackground()));
      } else {
        btn.setBackgroundResource(R.mipmap.button_unclickable);
      }
    }
  }

  @Override
  protected void setConfig() {
    super.setConfig();
    // With no config nothing is restyled, and the button keeps its layout state until text
    // changes.
    if (mConfigEntity == null) {
      return;
    }

    setButtonBg();
  }

  @Override
  public void show() {
    super.show();
    // The load event is sent after super.show, and dismiss sends the unload event, so each opening
    // is logged in pairs.
    LoginReport.event("realname", "realname_load", 3, getStayTime(), "success", "", mApi ? "Router_API" : "");
  }

  @Override
  public void dismiss() {
    super.dismiss();
    LoginReport.event("realname", "realname_unload", 4, getStayTime(), "success", "", mApi ? "Router_API" : "");
  }

  /**
   * Supplying content also switches the dialog to API mode; calling fromApi afterwards can
   * override that.
   */
  public RealNameVerifyDialog setContent(String content) {
    this.content = content;
    this.mApi = true;
    return this;
  }

  /**
   * Sets only the mode, so call it before show for the load event to be tagged correctly.
   */
  public RealNameVerifyDialog fromApi(boolean api) {
    this.mApi = api;
    return this;
  }
}
