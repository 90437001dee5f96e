/*
 * Shows the real-name verification pending screen with the submitted name and ID, and lets the
 * user refresh the status, switch account, contact support or close. A refresh asks the
 * anti-addiction service for the current status and saves the new youth data into the stored login
 * result. It then updates the labels, reopens the verification form, or, once verified, either
 * returns the result to an API caller or resumes LoginStepManager.checkRealNameOrNot. mFromApi
 * selects between two callers: when it is set, results go back through the router callback for the
 * realname UI route and the cached login is left alone. Otherwise, closing the dialog or a failed
 * login clears the cached auth data and the local-account flag. show and dismiss each send an open
 * or close analytics event.
 */
package com.beltador.pcsdktp.paperlogin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.model.bean.BaseSvrResult;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.pcsdktp.BeltadorSDK;
import com.beltador.pcsdktp.paperlogin.LoginReport;
import com.beltador.pcsdktp.paperlogin.LoginReport.ActionType;
import com.beltador.pcsdktp.paperlogin.LoginReport.EventResult;
import com.beltador.pcsdktp.paperlogin.LoginReport.PageName;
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
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.risk.ErrorCode;
import com.dalmeto.sdk.webapi.IWebService;

/**
 * 正在认证
 */

public class AuthenticateDialog extends BaseDialog {

    private TextView mNameTV;
    private TextView mSwitchTV;
    private TextView mIdTV;
    /**
     * Set only through setInfo, so callers must call setInfo before a refresh uses these to
     * rebuild the verification form.
     */
    private String mAccount;
    private int mAccountType;
    /**
     * True when the dialog was opened by an API request rather than the login flow; fromApi also
     * hides the switch-account link.
     */
    private boolean mFromApi = false;

    /**
     * Returned as JSON to the API caller on close or once verified. It starts as ret 0 with
     * authstatus 2, so closing before any refresh reports the pending state. Each refresh
     * overwrites ret and msg, and overwrites authstatus when data arrives.
     */
    private BaseSvrResult mQueryRNResult = new BaseSvrResult();

    public AuthenticateDialog(Context context) {
        super(context);
        // The layout must be set before the findViewById calls below, or those lookups return
        // null.
        setContentView(ResourceHelper.getLayout(context, "dialog_real_name_authenticating"));

        mNameTV = (TextView) findViewById(ResourceHelper.getId(mContext, "real_name_tv"));
        mIdTV = (TextView) findViewById(ResourceHelper.getId(mContext, "real_id_tv"));
        mSwitchTV = (TextView) findViewById(ResourceHelper.getId(mContext,"switch_accout_tv"));

        mQueryRNResult.setRet(0);
        mQueryRNResult.setAuthstatus(2);

        mSwitchTV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the cached login result and sets the local-account flag to false
                        // before starting a fresh login.
                        LoginStepManager.setAuthLoginData(null);
                        PCPrefer.setBoolean(PCPrefer.LOCAL_ACCOUNT_INFO, false);
                        BeltadorSDK.login();
                        dismiss();
                        // dismiss has already sent the unload event, so this click event is
                        // recorded after it.
                        LoginReport.event(LoginReport.PageName.REAL_NAME_AUTH, "loadrealname_changeAccnt_click", LoginReport.ActionType.CLICK,
                                getStayTime(), EventResult.SUCCESS,"", mFromApi ? "Router_API":"");
                    }
                }
        );

        findViewById(ResourceHelper.getId(mContext, "custom_service_rl")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginReport.event(PageName.REAL_NAME_AUTH, "loadrealname_kefu_click", ActionType.CLICK, getStayTime(), EventResult.SUCCESS, "", mFromApi ? "Router_API":"");

                // The support link opens only on SDK versions above 1.6.9 and only when the web
                // service is registered; otherwise the click is reported but nothing opens.
                if (SdkVersion.gt("1.6.9")){
                    IWebService webService = XServiceManager.getServiceOrNull(IWebService.class);
                    if (webService != null) {
                        webService.goWeb(mContext, mConfigEntity.getCustomerServiceUrl(), "");
                    }
                }
            }
        });

        //关闭
        findViewById(ResourceHelper.getId(mContext, "close_rl"))
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LoginReport.event(PageName.REAL_NAME_AUTH, "loadrealname_exit_click", ActionType.CLICK, getStayTime(), EventResult.SUCCESS, "", mFromApi ? "Router_API":"");
                                // An API caller gets the last known status, which is pending
                                // unless a refresh changed it, and no login state is touched.
                                if (mFromApi) {
                                    PRouterCompat.callback("papersdk://api/account/bind/realname/ui", JSON.toJSONString(mQueryRNResult));
                                    dismiss();
                                } else {
                                    // A close in the login flow is reported to the router as a
                                    // cancel with code -2, and the cached login is dropped.
                                    PRouterCompat.callback("papersdk://api/account/youth/login", new BaseResult(-2, "cancel"));
                                    LoginStepManager.setAuthLoginData(null);
                                    PCPrefer.setBoolean(PCPrefer.LOCAL_ACCOUNT_INFO, false);
                                    // The router report is sent only on SDK versions above 1.8.9.
                                    if (SdkVersion.gt("1.8.9")) {
                                        PCAnalyse.getInstance().routerReport("Login", "fail", "cancel", mAccountType, 0);
                                    }
                                    dismiss();
                                }

                            }
                        }
                );

        //刷新
        findViewById(ResourceHelper.getId(mContext, "retry_rl"))
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshRealNameInfo();
                            }
                        }
                );
    }

    private void refreshRealNameInfo() {
        // The callback removes the loading indicator first, whatever the result.
        showLoading("刷新中");
        IAntiAddictionService antiAddictionService = LoginServiceManager.getAntiAddictionService();
        // The nid and token come from the current login info; they are empty strings when no login
        // info is stored.
        antiAddictionService.getRealNameInfo(LoginStepManager.getNid(), LoginStepManager.getToken(), DALREMEX.getInstance().getAssembledRegion(), new ICallback<com.dalmeto.bfflogin.api.bean.BaseResult<YouthMsgResult>>() {
            @Override
            public void callback(com.dalmeto.bfflogin.api.bean.BaseResult<YouthMsgResult> result) {
                dismissLoading();
                // Unlike the other events, the result field carries the service return code as
                // text, and extra wraps the returned info in a ret field.
                LoginReport.event(LoginReport.PageName.REAL_NAME_AUTH, "loadrealname_refresh_click", LoginReport.ActionType.CLICK,
                        getStayTime(), String.valueOf(result.getCode()), "{\"ret\":\"" + result.getInfo() + "\"}"
                        ,mFromApi ? "Router_API":"");
                // ret and msg are recorded before the login check, so an API caller sees this
                // response even if the login has expired.
                mQueryRNResult.setRet(result.getCode());
                mQueryRNResult.setMsg(result.getInfo());
                IUserService userService = LoginServiceManager.getUserService();
                LoginResult loginResult = userService.getLoginInfo();
                // Without a stored login the response cannot be saved, so it is handled as an
                // expired login.
                if (loginResult == null) {
                    loginFailed("登录过期，请重新登录【-1】");
                    return;
                }

                //请求成功
                if (result.getCode() == 0 &&
                        result.getData() != null &&
                        result.getData().getYouthMsg() != null){
                    ToastUtils.dzCenterToast(mContext, "已刷新");

                    YouthMsg youthMsg = result.getData().getYouthMsg();
                    mQueryRNResult.setAuthstatus(youthMsg.getAuthStatus());
                    //重新保存最新的认证信息
                    loginResult.setYouthMsg(youthMsg);
                    LoginStepManager.setAuthLoginData(loginResult);

                    switch (youthMsg.getAuthStatus()) {
                        // Each branch that opens a new dialog dismisses this one after showing it,
                        // and passes on the same account and fromApi values.
                        case 0://未认证
                            //重新弹出实名认证页面
                            RealNameVerifyDialog dialog = new RealNameVerifyDialog(mContext)
                                    .setAccount(mAccount, mAccountType)
                                    .fromApi(mFromApi);
                            dialog.show();
                            dismiss();
                            break;
                        case 2://认证中
                            //更新界面
                            mNameTV.setText(youthMsg.getRealName());
                            mIdTV.setText(youthMsg.getRealId());
                            break;
                        case 3://已认证
                            if (mFromApi) {//通过Api进入，返回认证信息
                                PRouterCompat.callback("papersdk://api/account/bind/realname/ui", JSON.toJSONString(mQueryRNResult));
                                dismiss();
                            }else {
                                // Re-enters the status switch with the refreshed result; status 3
                                // there leads to checkLimitType, which either shows a restriction
                                // notice or finishes login.
                                LoginStepManager.checkRealNameOrNot(mContext, mAccount, loginResult);
                                dismiss();
                            }
                            break;
                        case 4://认证失败
                            ToastUtils.dzCenterToast(mContext, "身份核验失败，请重新核对身份信息");
                            //重新弹出实名认证页面
                            new RealNameVerifyDialog(mContext)
                                    .setAccount(mAccount, mAccountType)
                                    .fromApi(mFromApi)
                                    .show();
                            dismiss();
                            break;
                        default:
                            // Status 1 and unknown codes leave the dialog as it is; only the
                            // stored authstatus has changed.
                            break;
                    }

                }
                else{
                    PGLog.d("getRealNameInfo: " + result.getCode() + " " + result.getInfo());
                    //请求失败
                    switch (result.getCode()) {
                        case 1000://未知错误,请重试
                            ToastUtils.dzCenterToast(mContext, "未知错误，请重试或联系客服");
                            break;
                        case 1002://请求错误,请重试
                            ToastUtils.dzCenterToast(mContext, "请求错误，请重试");
                            break;
                        case 1012://登录失败，请重新登录
                            loginFailed("登录失败，请重新登录");
                            break;
                        case 1013://登录过期，请重新登录
                            loginFailed("登录过期，请重新登录");
                            break;
                        case 1019://请求错误，请稍后重试
                            ToastUtils.dzCenterToast(mContext, "请求错误，请稍后重试");
                            break;
                        case 1023://查询失败
                            ToastUtils.dzCenterToast(mContext, "查询失败，请重试");
                            break;
                        case 1024://未认证
                            new RealNameVerifyDialog(mContext)
                                    .setAccount(mAccount, mAccountType)
                                    .fromApi(mFromApi)
                                    .show();
                            dismiss();
                            break;
                        default:
                            // A cancelled check shows no toast; other codes get a message that
                            // RetCodeMsgUtils builds from the code and the server info.
                            if (ErrorCode.CHECK_CANCEL.getValue() != result.getCode()){
                                String msg = RetCodeMsgUtils.getMsgFromCode(result.getCode(), result.getInfo());
                                ToastUtils.dzCenterToast(mContext, msg);
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * The toast always shows. From an API request the dialog stays open and nothing is cleared. In
     * the login flow the cached login is discarded, a fresh login starts and this dialog closes.
     */
    private void loginFailed(String msg) {
        ToastUtils.dzCenterToast(mContext, msg);
        if (!mFromApi) {
            //清空无效缓存
            LoginStepManager.setAuthLoginData(null);
            PCPrefer.setBoolean(PCPrefer.LOCAL_ACCOUNT_INFO, false);
            BeltadorSDK.login();
            dismiss();
        }
    }

    /**
     * Fills the labels and stores the account that a refresh uses to reopen the verification form;
     * the views exist from the constructor, so this can be called right after it.
     */
    public AuthenticateDialog setInfo(String name, String id, String account, int accountType){
        mNameTV.setText(name);
        mIdTV.setText(id);
        mAccount = account;
        mAccountType = accountType;
        return this;
    }

    /**
     * Call before show, so the link is hidden and the source tag is in place from the open event
     * onward.
     */
    public AuthenticateDialog fromApi(boolean fromApi){
        mFromApi = fromApi;
        mSwitchTV.setVisibility(mFromApi ? View.GONE : View.VISIBLE);
        return this;
    }

    @Override
    protected void setConfig() {
        super.setConfig();
        // Nothing is themed without a configuration.
        if (mConfigEntity == null) return;

        if (!TextUtils.isEmpty(mConfigEntity.getButtonColor())) {
            mSwitchTV.setTextColor(Color.parseColor(mConfigEntity.getButtonColor()));
        }


        // The settings below need SDK versions above 1.6.9; on older versions only the button
        // color applies.
        if (!SdkVersion.gt("1.6.9")){
            return;
        }


        // Icons are loaded from file paths given in the configuration.
        if (!TextUtils.isEmpty(mConfigEntity.getRefreshIcon())) {
            ((ImageView) findViewById(ResourceHelper.getId(mContext, "retry_iv")))
                    .setImageDrawable(Drawable.createFromPath(mConfigEntity.getRefreshIcon()));
        }

        // The support entry is hidden when no support URL is configured, because the click handler
        // opens that URL.
        findViewById(ResourceHelper.getId(mContext, "custom_service_rl")).setVisibility(TextUtils.isEmpty(mConfigEntity.getCustomerServiceUrl()) ? View.GONE: View.VISIBLE);
        if (!TextUtils.isEmpty(mConfigEntity.getCustomerServiceIcon())) {
            ((ImageView) findViewById(ResourceHelper.getId(mContext, "custom_service_iv")))
                    .setImageDrawable(Drawable.createFromPath(mConfigEntity.getCustomerServiceIcon()));
        }
    }

    @Override
    public void show() {
        super.show();
        // Each show sends one ENTER event, tagged Router_API when the dialog was opened from an
        // API request.
        LoginReport.event(PageName.REAL_NAME_AUTH, "loadrealname_load", ActionType.ENTER, getStayTime(), EventResult.SUCCESS, "", mFromApi ? "Router_API":"");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every close, including those from the button handlers and the refresh branches, sends
        // one LEAVE event after the dialog is gone.
        LoginReport.event(PageName.REAL_NAME_AUTH, "loadrealname_unload", ActionType.LEAVE, getStayTime(), EventResult.SUCCESS, "", mFromApi ? "Router_API":"");
    }
}
